/*
 * Defines a flat set of string constants: names of storage groups, plus the keys of entries for
 * login and sign-up details, app flags and counters, band and nudge settings, firmware and
 * database update markers, per-trait profile values, ingredient and additive names, and shopping
 * categories. The class has no methods and no instance state, so callers read the fields directly
 * and pass the strings on. Every lookup is therefore an exact, case-sensitive match on the value,
 * not on the constant name. Several groups pair a shared stem with a fixed suffix or infix (Value,
 * Scale, Color, _grp, Metal) to keep related entries apart.
 */
package com.obdalix.android.dataTypes.sharePref;

/**
 * Every member is a public static final String initialised from a literal, so Java treats each one
 * as a compile-time constant. Other classes copy the value in when they are compiled, which means
 * a changed value reaches a caller only after that caller is rebuilt. The same rule lets these
 * fields serve as switch case labels.
 */
public class SharePrefContract {

    /**
     * These five values all begin with sp, and no key value in this class does, so a group name
     * cannot be mistaken for a key by its text. Key constants carry no group name, so the calling
     * code decides which group a key is written to, and a read must use the same group to find the
     * entry.
     */
    public static final String SHARE_PREF_SIGNUP_DETAILS = "spSignUpDetails";
    public static final String SHARE_PREF_APP_SPECIFIC = "spAppSpecific";
    public static final String SHARE_PREF_PROFILE_SPECIFIC = "spProfileSpecific";
    public static final String SHARE_PREF_CATEGORY_COUNT = "spCategoryCount";
    public static final String SHARE_PREF_ING2AVOID = "spIng2Avoid";
    /**
     * SharedPrefs COLUMNS
     */
    public static final String ALLERGENS_CODE = "allergens_code";
    public static final String ALLERGEN_SYNCED = "allergens_synced";
    /**
     * username and email are separate from userId further down, so holding one does not fill the
     * others and code that needs several identifiers reads several keys.
     */
    public static final String SIGNUP_PROFILE_USERNAME = "username";
    public static final String SIGNUP_PROFILE_EMAIL = "email";
    public static final String SIGNUP_PROFILE_WAITROSEID = "waitroseid";
    public static final String COL_SAMPLE_ID = "sampleID";
    /**
     * These three values equal their constant names, unlike most keys above, which use camelCase,
     * so a stored entry can be traced back to its constant by its text alone.
     */
    public static final String CHILD_CHECK = "CHILD_CHECK";
    public static final String USER_INFORMATION = "USER_INFORMATION";
    /**
     * USER_INFORMATION is a prefix of USER_INFORMATION_JSON, but whole-string matching keeps them
     * as two entries, so writing one never replaces or clears the other.
     */
    public static final String USER_INFORMATION_JSON = "USER_INFORMATION_JSON";

    public static final String COL_USER_DID_QUESTIONNAIRE = "didQuestionnaire";

    public static final String COL_APP_USER_ID = "userId";
    public static final String COL_APP_PASSWORD = "password";
    /**
     * IsAnyScan and the four range flags below begin with an uppercase Is, while several later
     * flags begin with lowercase is. Because keys are case-sensitive, isAnyScan would name a
     * different entry from this one.
     */
    public static final String COL_APP_IS_ANY_SCAN = "IsAnyScan";
    /**
     * IsYear, IsMonth, IsWeek and IsAllTime are four independent keys, and nothing here ties them
     * together. Any rule that only one is set at a time has to be kept by the code that writes
     * them.
     */
    public static final String COL_APP_IS_YEAR = "IsYear";
    public static final String COL_APP_IS_MONTH = "IsMonth";
    public static final String COL_APP_IS_WEEK = "IsWeek";
    public static final String COL_APP_IS_ALL_TIME = "IsAllTime";
    /**
     * dateValue and dateRangeV2 share no text, so an entry written under one is never read back
     * through the other, and moving between them means copying the value across.
     */
    public static final String COL_APP_DATE_RANGE_VAL = "dateValue";
    public static final String COL_APP_DATE_RANGE_V2 = "dateRangeV2";
    /**
     * The DATE in these constant names does not appear in the stored values. Only the value, such
     * as allergySlotIndex or accessCode, identifies the entry.
     */
    public static final String COL_APP_DATE_IS_RECOMMENDATIONS_REQ = "IsRecommendationsReq";
    public static final String COL_APP_DATE_ALLERGY_SLOT_INDEX = "allergySlotIndex";
    /**
     * The Temp key is its own entry, so writing allergySlotIndexTemp leaves allergySlotIndex
     * unchanged until code copies the value across.
     */
    public static final String COL_APP_DATE_ALLERGY_SLOT_INDEX_TEMP = "allergySlotIndexTemp";
    public static final String COL_APP_DATE_ACCESS_CODE = "accessCode";
    public static final String COL_APP_DATE_CAPSULE_ID_REGISTER = "capsuleIDRegister";
    public static final String COL_APP_DATE_CAPSULE_TEST_ID = "testID";
    public static final String COL_APP_DATE_EQUIVALENT_STEPS = "equivalentSteps";

    public static final String COL_APP_LIFESTYLE_LAST_MODIFIED = "lifestyleLastModified";

    public static final String COL_APP_IS_LOGGED_IN = "IsLoggedIn";
    public static final String COL_APP_IS_GENETIC_REPORT_ONLY = "IsGeneticReportOnly";
    /**
     * Each first-time flag is its own key, so marking the tour as done does not mark the first
     * launch or the first band connection as done.
     */
    public static final String COL_APP_IS_FIRST_TIME_TOUR = "IsFirstTimeTour";
    public static final String COL_APP_IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static final String COL_APP_IS_FIRST_TIME_CONNECT_A_BAND = "IsFirstTimeConnectADnaBand";
    /**
     * This value begins with lowercase is while its neighbours begin with uppercase Is. Since keys
     * are case-sensitive, the two styles are not interchangeable when reading or writing.
     */
    public static final String COL_APP_IS_FIRST_LOAD_AFTER_CONNECT_A_BAND = "isFirstLoadAfterConnectADnaBand";
    public static final String COL_APP_IS_LOG_HISTORY_DOWNLOAD = "IsLogHistoryDownload";
    /**
     * The stored value is ETAG_SHOPPING_LOG, longer than the constant name, and COL_APP_ETAG below
     * is the bare ETAG. All four ETAG keys here are distinct entries.
     */
    public static final String COL_APP_ETAG_LOG = "ETAG_SHOPPING_LOG";
    public static final String COL_APP_ETAG = "ETAG";
    public static final String COL_APP_ETAG_PRODUCT_IMAGE = "ETAG_PRODUCT_IMAGE";
    public static final String COL_APP_ETAG_USER_IMAGE = "ETAG_USER_IMAGE";

    /**
     * Each of these seven values is its constant name with COL_APP_ removed, following
     * AWSS3_PATH_<part>_ETAG. The group shares no value with the shorter ETAG keys above, so the
     * two sets never overwrite each other.
     */
    public static final String COL_APP_AWSS3_PATH_BARCODES_ETAG = "AWSS3_PATH_BARCODES_ETAG";
    public static final String COL_APP_AWSS3_PATH_SHOPPING_BASKET_ETAG = "AWSS3_PATH_SHOPPING_BASKET_ETAG";
    public static final String COL_APP_AWSS3_PATH_GENETIC_REPORT_ETAG = "AWSS3_PATH_GENETIC_REPORT_ETAG";
    public static final String COL_APP_AWSS3_PATH_SEARCH_OPTIMISATION_ETAG = "AWSS3_PATH_SEARCH_OPTIMISATION_ETAG";
    public static final String COL_APP_AWSS3_PATH_FAQS_ETAG = "AWSS3_PATH_FAQS_ETAG";
    public static final String COL_APP_AWSS3_PATH_ALLERGENS_ETAG = "AWSS3_PATH_ALLERGENS_ETAG";
    public static final String COL_APP_AWSS3_PATH_SUPERFICAL_ETAG = "AWSS3_PATH_SUPERFICAL_ETAG";

    /**
     * These upper snake case values equal their constant names without the COL_APP_ prefix.
     * LAST_SCAN_TIME and FIRST_SCAN_TIME are separate entries, so writing one leaves the other as
     * it was.
     */
    public static final String COL_APP_IDENTITY_ID = "IDENTITY_ID";
    public static final String COL_APP_LAST_TS = "APP_LAST_TS";
    public static final String COL_APP_LAST_SCAN_TIME = "LAST_SCAN_TIME";
    public static final String COL_APP_FIRST_SCAN_TIME = "FIRST_SCAN_TIME";
    public static final String COL_APP_SCAN_COUNT = "SCAN_COUNT";

    public static final String COL_APP_LOCATION_SERVICE = "LOCATION_SERVICE";
    public static final String COL_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    /**
     * bleName and bleAddress form one name and address pair, and bandDeviceName and
     * bandDeviceAddress form a second one below. Updating one pair does not change the other.
     */
    public static final String COL_BLUETOOTH_NAME = "bleName";
    /**
     * bleNameOffline is a separate key from bleName, so the two names can hold different values at
     * the same time.
     */
    public static final String COL_BLUETOOTH_NAME_OFFLINE_SET = "bleNameOffline";
    public static final String COL_BLUETOOTH_ADDRESS = "bleAddress";

    public static final String COL_MY_DNA_EXPAND_SETTING = "MY_DNA_EXPAND_SETTING";

    public static final String BAND_DEVICE_NAME = "bandDeviceName";
    public static final String BAND_DEVICE_ADDRESS = "bandDeviceAddress";

    public static final String USER_IS_SUBSCRIBED = "USER_IS_SUBSCRIBED";

    /**
     * isBandPaired is a different key from dnabandIsPairedBluetooth further down, so setting one
     * flag does not set the other.
     */
    public static final String DNABAND_IS_BAND_PAIRED = "isBandPaired";
    public static final String DNABAND_IS_NEW_BAND = "isNewBand";

    public static final String DNABAND_TOTAL_NUDGE_SHARE_USERS = "dnabnad_total_nudgeshare_users";
    /**
     * The five nudgebar keys share the lowercase nudgebar prefix in their values, and none of them
     * collides with the nudgeSit keys below.
     */
    public static final String NUDGEBAR_PEARSONAL_GOAL = "nudgebarPersonalGoal";
    public static final String NUDGEBAR_STEP_COUNT = "nudgebarStepCount";
    public static final String NUDGEBAR_MAX_BIN_NO = "nudgebarMaxBinNo";
    public static final String NUDGEBAR_PENALTY_POINT = "nudgebarPenaltyPoint";
    public static final String NUDGEBAR_IS_AMBER = "nudgebarIsAmber";

    /**
     * These three values start with nudgeSit in camelCase, while NUDGE_SIT_END_TIME uses upper
     * snake case. A case-sensitive match on the nudgeSit prefix would not include the end-time
     * key.
     */
    public static final String NUDGESIT_STATUS = "nudgeSitStatus";
    public static final String NUDGESIT_MAX_PENALTY = "nudgeSitMaxPenalty";
    public static final String NUDGESIT_LAST_PENALTY_SYNC = "nudgeSitLastPenaltySync";
    public static final String NUDGE_SIT_END_TIME = "NUDGE_SIT_END_TIME";

    /**
     * Exist and Added are separate keys for each feature, giving two flags each for nutrition and
     * cosmetic, plus one more for cosmetic tables. Each flag is read and written on its own.
     */
    public static final String DNABAND_IS_NUTRITION_FEATURE_EXIST = "isNutritionFeatureExist";
    public static final String DNABAND_IS_COSMETIC_FEATURE_EXIST = "isCosmeticFeatureExist";
    public static final String DNABAND_IS_NUTRITION_FEATURE_ADDED = "isNutritionFeatureAdded";
    public static final String DNABAND_IS_COSMETIC_FEATURE_ADDED = "isCosmeticFeatureAdded";
    public static final String DNABAND_IS_COSMETIC_TABLES_ADDED = "isCosmeticTablesAdded";

    public static final String DNABAND_IS_FIRST_COSMETIC_LOGIN = "isFirstCosmeticsLogin";

    public static final String DNABAND_IS_PAIRED_BLUETOOTH = "dnabandIsPairedBluetooth";

    /**
     * deactivatedFromNudgeNetwork and removedFromNudgeNetwork are two independent flags, so one
     * can be set while the other is not.
     */
    public static final String DEACTIVATED_FROM_NUDGENETWORK = "deactivatedFromNudgeNetwork";
    public static final String REMOVED_FROM_NUDGENETWORK = "removedFromNudgeNetwork";

    /**
     * resend_reg_code uses snake case and is distinct from registrationCode near the end of the
     * class, so the two entries hold separate values.
     */
    public static final String RESEND_REG_CODE = "resend_reg_code";

    public static final String DNABAND_ALLERGEN_SHOULD_TRANSFERED = "dnaBandAllergenShouldTransfered";

    /**
     * There are four version keys, one each for the temp participant index, band products, phone
     * products and recommendations. Each is stored separately, so bumping one version leaves the
     * other three unchanged.
     */
    public static final String DATABASE_VERSION_TEMP_PARTICIPANT_INDEX = "databaseVersionTempParticipantIndex";
    public static final String DATABASE_VERSION_PRODUCTS_BAND = "databaseVersionBandProducts";
    public static final String DATABASE_VERSION_PRODUCTS_PHONE = "databaseVersionPhoneProducts";
    public static final String DATABASE_VERSION_RECOMMENDATIONS = "databaseVersionRecommendations";
    public static final String BANDTYPE_LAST_SYNCED = "BandTypeWhenLastSynced";
    /**
     * The required flags for recommendations and database each sit beside their own
     * expected-version key below. Clearing a flag does not reset the matching expected version,
     * because they are separate entries.
     */
    public static final String UPDATE_RECOMMENDATIONS_REQUIRED = "recommendationsUpdateRequired";
    public static final String UPDATE_DATABASE_REQUIRED = "databaseUpdateRequired";
    public static final String UPDATE_EXPECTED_DB_VERSION = "expectedDbVersion";
    public static final String UPDATE_EXPECTED_RECOMMEND_VERSION = "expectedRecommendVersion";
    /**
     * updateComplete, isUpdateBannerRequired and appUpdatePopupCanShowTime are three independent
     * entries, so none of them is changed as a side effect of writing the others.
     */
    public static final String UPDATE_COMPLETE = "updateComplete";
    public static final String UPDATE_BANNER_REQUIRED = "isUpdateBannerRequired";
    public static final String APP_UPDATE_POPUP_CAN_SHOW_TIME = "appUpdatePopupCanShowTime";


    /**
     * The constant names share a BANDSYNC prefix, but the values BandSyncTime and TodaySync share
     * no common text.
     */
    public static final String BANDSYNC_LAST_TIME ="BandSyncTime";
    public static final String BANDSYNC_TODAY_TIME ="TodaySync";

    public static final String RECONNECTING_BAND = "reconnecting_band";

    public static final String NEW_FLOW_FIRST_CONNECTION = "firstConnection";
    /**
     * The stored key is only WITHOUT_DIALOG, with no NEW_FLOW part, unlike the camelCase and
     * Newflow-prefixed values around it.
     */
    public static final String NEW_FLOW_AUTO_CONNECT_WITHOUT_DIALOG = "WITHOUT_DIALOG";
    public static final String NEW_FLOW_BATTERY_TIME = "NewflowBateryTime";
    public static final String NEW_FLOW_SLEEP_TIME = "NewflowSleepTime";
    public static final String NEW_FLOW_WAKE_TIME = "NewflowWakeTime";
    public static final String NEW_FLOW_DNABAR_ON_OFF = "DNABAROnOff";



    /**
     * Two parallel families of four keys each hold Cloud, Local, Description and Required entries.
     * The second family differs only by the Metal infix in its values, for example
     * firmwareUpdateVersionCloud versus firmwareMetalUpdateVersionCloud, so the two families never
     * overwrite each other.
     */
    public static final String FIRMWARE_UPDATE_VERSION_CLOUD = "firmwareUpdateVersionCloud";
    public static final String FIRMWARE_UPDATE_VERSION_LOCAL = "firmwareUpdateVersionLocal";

    public static final String FIRMWARE_UPDATE_VERSION_DESCRIPTION = "firmwareUpdateVersionDescription";

    public static final String FIRMWARE_UPDATE_VERSION_REQUIRED = "firmwareUpdateVersionRequired";

    /**
     * This is the Metal counterpart of the family above, with the same four roles. Code that
     * handles both families must read and write each key separately.
     */
    public static final String FIRMWARE_METAL_UPDATE_VERSION_CLOUD = "firmwareMetalUpdateVersionCloud";
    public static final String FIRMWARE_METAL_UPDATE_VERSION_LOCAL = "firmwareMetalUpdateVersionLocal";

    public static final String FIRMWARE_METAL_UPDATE_VERSION_DESCRIPTION = "firmwareMetalUpdateVersionDescription";

    public static final String FIRMWARE_METAL_UPDATE_VERSION_REQUIRED = "firmwareMetalUpdateVersionRequired";

    /**
     * Profile SharedPrefs Columns
     */
    public static final String COL_PROFILE_OBESITY = "obesity";
    public static final String COL_PROFILE_CARBOHYDRATE = "carbohydrate";
    public static final String COL_PROFILE_SUGAR = "sugar";
    public static final String COL_PROFILE_CAFFEINE = "caffeine";
    public static final String COL_PROFILE_FAT = "fat";
    public static final String COL_PROFILE_SAT_FAT = "satFat";
    public static final String COL_PROFILE_SALT = "salt";
    public static final String COL_PROFILE_CALORIE = "calorie";


    /**
     * The Value, Scale and Color families each hold the same sixteen stems in the same order, so
     * carbohydrateValue, carbohydrateScale and carbohydrateColor all share the stem carbohydrate.
     * The suffix keeps each of them apart from the plain carbohydrate key above.
     */
    public static final String COL_PROFILE_VALUE_CARBOHYDRATE = "carbohydrateValue";
    public static final String COL_PROFILE_VALUE_SUGAR = "sugarValue";
    public static final String COL_PROFILE_VALUE_CAFFEINE = "caffeineValue";
    public static final String COL_PROFILE_VALUE_FAT = "fatValue";
    public static final String COL_PROFILE_VALUE_SAT_FAT = "satFatValue";
    public static final String COL_PROFILE_VALUE_SALT = "saltValue";
    public static final String COL_PROFILE_VALUE_CALORIE = "calorieValue";
    /**
     * sweet and bitter have no plain key above, so code that loops over the eight plain keys will
     * not reach them.
     */
    public static final String COL_PROFILE_VALUE_SWEET = "sweetValue";
    public static final String COL_PROFILE_VALUE_BITTER = "bitterValue";

    public static final String COL_PROFILE_VALUE_LACTOSE = "lactoseValue";
    public static final String COL_PROFILE_VALUE_VITA_D = "vitaDValue";
    public static final String COL_PROFILE_VALUE_VITA_B12 = "vitaB12Value";
    public static final String COL_PROFILE_VALUE_VITA_B6 = "vitaB6Value";
    public static final String COL_PROFILE_VALUE_WEIGHT = "weightValue";
    public static final String COL_PROFILE_VALUE_CONFECTIONERY = "confectioneryValue";
    public static final String COL_PROFILE_VALUE_FOOD = "foodValue";

    /**
     * The Scale family repeats the sixteen Value stems with the Scale suffix. A trait added to one
     * family needs matching keys in the other two to stay parallel.
     */
    public static final String COL_PROFILE_SCALE_CARBOHYDRATE = "carbohydrateScale";
    public static final String COL_PROFILE_SCALE_SUGAR = "sugarScale";
    public static final String COL_PROFILE_SCALE_CAFFEINE = "caffeineScale";
    public static final String COL_PROFILE_SCALE_FAT = "fatScale";
    public static final String COL_PROFILE_SCALE_SAT_FAT = "satFatScale";
    public static final String COL_PROFILE_SCALE_SALT = "saltScale";
    public static final String COL_PROFILE_SCALE_CALORIE = "calorieScale";
    public static final String COL_PROFILE_SCALE_SWEET = "sweetScale";
    public static final String COL_PROFILE_SCALE_BITTER = "bitterScale";

    public static final String COL_PROFILE_SCALE_LACTOSE = "lactoseScale";
    public static final String COL_PROFILE_SCALE_VITA_D = "vitaDScale";
    public static final String COL_PROFILE_SCALE_VITA_B12 = "vitaB12Scale";
    public static final String COL_PROFILE_SCALE_VITA_B6 = "vitaB6Scale";
    public static final String COL_PROFILE_SCALE_WEIGHT = "weightScale";
    public static final String COL_PROFILE_SCALE_CONFECTIONERY = "confectioneryScale";
    public static final String COL_PROFILE_SCALE_FOOD = "foodScale";


    /**
     * The Color family uses the American spelling Color in both names and values, and keys must be
     * spelled exactly so to match.
     */
    public static final String COL_PROFILE_COLOR_CARBOHYDRATE = "carbohydrateColor";
    public static final String COL_PROFILE_COLOR_SUGAR = "sugarColor";
    public static final String COL_PROFILE_COLOR_CAFFEINE = "caffeineColor";
    public static final String COL_PROFILE_COLOR_FAT = "fatColor";
    public static final String COL_PROFILE_COLOR_SAT_FAT = "satFatColor";
    public static final String COL_PROFILE_COLOR_SALT = "saltColor";
    public static final String COL_PROFILE_COLOR_CALORIE = "calorieColor";
    public static final String COL_PROFILE_COLOR_SWEET = "sweetColor";
    public static final String COL_PROFILE_COLOR_BITTER = "bitterColor";

    public static final String COL_PROFILE_COLOR_LACTOSE = "lactoseColor";
    public static final String COL_PROFILE_COLOR_VITA_D = "vitaDColor";
    public static final String COL_PROFILE_COLOR_VITA_B12 = "vitaB12Color";
    public static final String COL_PROFILE_COLOR_VITA_B6 = "vitaB6Color";
    public static final String COL_PROFILE_COLOR_WEIGHT = "weightColor";
    public static final String COL_PROFILE_COLOR_CONFECTIONERY = "confectioneryColor";
    public static final String COL_PROFILE_COLOR_FOOD = "foodColor";

    /**
     * showNutritionReport and showCosmeticReport are independent flags, so both reports, one
     * report or neither can be enabled at the same time.
     */
    public static final String SHOW_NUTRITION_REPORT = "showNutritionReport";
    public static final String SHOW_COSMETIC_REPORT = "showCosmeticReport";
    public static final String COSMETIC_ALLERGENS_CODE = "cosmetic_allergens_code";

    /**
     * The nutrition and cosmetic score keys are stored separately, so a score written for one
     * report leaves the other as it was.
     */
    public static final String REC_NUTRITION_SCORE_PERC = "RecommendationNutritionScorePerc";
    public static final String REC_COSMETIC_SCORE_PERC = "RecommendationCosmeticScorePerc";

    public static final String SOCIAL_PHYSICAL_MATCH_COUNT = "socialPhysicalMatch";

    public static final String SOCIAL_IS_AVAILABLE = "SOCIAL_IS_AVAILABLE";

    public static final String LIFESTYLE_VIEW_COUNT = "LIFESTYLE_VIEW_COUNT";

    public static final String SUBMIT_APP_INFO = "submitAppInfo";

    public static final String SEVEN_DAY_FAILED_DATA_UPLOAD = "SevenDayFailedDataUpload";
    /**
     * This value begins with the digit 7 while the constant name spells out SEVEN. Only the value
     * 7DaySittingHistoryCount identifies the entry.
     */
    public static final String SEVEN_DAY_SITTING_HISTORY_COUNT = "7DaySittingHistoryCount";

    public static final String COL_REGISTRATION_CODE = "registrationCode";
    /** ING 2 AVOID PROFILE DETAILS */

    // allergen group
    public static final String COL_ING2AVOID_GRP_YEAST = "Yeast_grp";
    public static final String COL_ING2AVOID_GRP_EGG = "Egg_grp";
    public static final String COL_ING2AVOID_GRP_GLUTEN = "Gluten_grp";
    public static final String COL_ING2AVOID_GRP_SOYA = "Soya_grp";
    /**
     * The value contains spaces and an ampersand, Peanuts & Nuts_grp. Code that builds or compares
     * this key must reproduce those characters exactly, or the lookup finds nothing.
     */
    public static final String COL_ING2AVOID_GRP_PEANUTS_AND_NUTS = "Peanuts & Nuts_grp";
    public static final String COL_ING2AVOID_GRP_MILK = "Milk_grp";
    public static final String COL_ING2AVOID_GRP_CAFFEINE = "Caffeine_grp";
    public static final String COL_ING2AVOID_GRP_ALCOHOL = "Alcohol_grp";
    public static final String COL_ING2AVOID_GRP_HISTAMINE = "Histamine_grp";
    public static final String COL_ING2AVOID_GRP_MUSTARD = "Mustard_grp";
    public static final String COL_ING2AVOID_GRP_SESAME = "Sesame_grp";
    public static final String COL_ING2AVOID_GRP_CELERY = "Celery_grp";
    public static final String COL_ING2AVOID_GRP_SALICYLATE = "Salicylate_grp";
    /**
     * Sulphur dioxide_grp is a separate key from the child entries Sulphur dioxide, Sulphur
     * dioxide (E220) and May Contain Sulphur dioxide, even though all four share the same words.
     */
    public static final String COL_ING2AVOID_GRP_SULPHER_DIOXIDE = "Sulphur dioxide_grp";
    public static final String COL_ING2AVOID_GRP_LUPIN = "Lupin_grp";
    public static final String COL_ING2AVOID_GRP_SEAFOOD = "Seafood_grp";
    public static final String COL_ING2AVOID_GRP_EMULSIFIERS = "Emulsifiers_grp";
    public static final String COL_ING2AVOID_GRP_ARIFICIAL_FLAVOURS = "Artificial Flavours_grp";
    /**
     * Anti-Foaming Agent_grp and the child Anti-Foaming Agent differ only by the suffix, which is
     * enough for exact matching to treat them as two keys.
     */
    public static final String COL_ING2AVOID_GRP_ANTI_FOAMING_AGENT = "Anti-Foaming Agent_grp";
    public static final String COL_ING2AVOID_GRP_ARTIFICIAL_SWEETENERS = "Artificial Sweeteners_grp";
    public static final String COL_ING2AVOID_GRP_ARTIFICIAL_PRESERVATIVES = "Artificial Preservatives_grp";
    public static final String COL_ING2AVOID_GRP_ARTIFICIAL_FOOD_COLOURING = "Artificial Food Colouring_grp";

    // child
    public static final String COL_ING2AVOID_CHLD_LUPIN = "Lupin";
    public static final String COL_ING2AVOID_CHLD_CRAFISH = "Crayfish";
    public static final String COL_ING2AVOID_CHLD_POTASSIUM_SORBATE_E202 = "Potassium sorbate (E202)";
    public static final String COL_ING2AVOID_CHLD_ETHYL_LAUROYLARGINATE_E243 = "Ethyl lauroyl arginate (E243)";
    public static final String COL_ING2AVOID_CHLD_BENZOIC_ACID_E210 = "Benzoic acid (E210)";
    public static final String COL_ING2AVOID_CHLD_SUCROSE_MONOSTEARATE_E473 = "Sucrose monostearate (E473)";
    public static final String COL_ING2AVOID_CHLD_XYLITOL_E967 = "Xylitol (E967)";
    /**
     * Each May Contain value is a separate key from its plain ingredient: May Contain Fish, May
     * Contain Milk and Milk are three different entries, so setting one does not set the others.
     */
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_FISH = "May Contain Fish";
    public static final String COL_ING2AVOID_CHLD_CURCUMIN_E100 = "Curcumin (E100)";
    public static final String COL_ING2AVOID_CHLD_VANILLIN = "Vanillin";
    public static final String COL_ING2AVOID_CHLD_PONCEAU_4R_E124 = "Ponceau 4R (E124)";
    public static final String COL_ING2AVOID_CHLD_QUINOLINE_YELLOW_WS_E104 = "Quinoline Yellow WS (E104)";
    public static final String COL_ING2AVOID_CHLD_FRUCTOSE = "Fructose";
    public static final String COL_ING2AVOID_CHLD_GUANYLIC_ACID_E626 = "Guanylic acid (E626)";
    public static final String COL_ING2AVOID_CHLD_WHEAT = "Wheat";
    public static final String COL_ING2AVOID_CHLD_SOYA = "Soya";
    public static final String COL_ING2AVOID_CHLD_POTASSIUM_BENZOATE_E212 = "Potassium benzoate (E212)";
    public static final String COL_ING2AVOID_CHLD_WALNUTS = "Walnuts";
    public static final String COL_ING2AVOID_CHLD_METHYL_P_HYDROXYBENZOATE_E218 = "Methyl p-hydroxybenzoate (E218)";
    public static final String COL_ING2AVOID_CHLD_YEAST = "Yeast";
    public static final String COL_ING2AVOID_CHLD_ERYTHROTOL_E698 = "Erythritol (E968)";
    public static final String COL_ING2AVOID_CHLD_CARRAGEENAN_E407 = "Carrageenan (E407)";
    public static final String COL_ING2AVOID_CHLD_BRAZIL_NUTS = "Brazil Nuts";
    public static final String COL_ING2AVOID_CHLD_NEOTAME_E961 = "Neotame (E961)";
    public static final String COL_ING2AVOID_CHLD_POLYOXYETHYLENE_SORBITAN_MONOLAURATE_E432 = "Polyoxyethylene sorbitan monolaurate (E432)";
    public static final String COL_ING2AVOID_CHLD_POTASSIUM_GUANYLATE_E628 = "Potassium guanylate (E628)";
    public static final String COL_ING2AVOID_CHLD_MUSTARD = "Mustard";
    public static final String COL_ING2AVOID_CHLD_SULPHUR_DIOXIDE_E220 = "Sulphur dioxide (E220)";
    public static final String COL_ING2AVOID_CHLD_CASHEWS = "Cashews";
    /**
     * Milk here, Milk_grp in the group list and May Contain Milk further down are three distinct
     * keys.
     */
    public static final String COL_ING2AVOID_CHLD_MILK = "Milk";
    public static final String COL_ING2AVOID_CHLD_CALCIUM_GUANYLATE_E629 = "Calcium guanylate (E629)";
    public static final String COL_ING2AVOID_CHLD_SACCHARIN_E954 = "Saccharin (E954)";
    public static final String COL_ING2AVOID_CHLD_MACADAMIAS = "Macadamias";
    public static final String COL_ING2AVOID_CHLD_POLYOXYETHYLENE_SORBITAN_MONOSTEARATE_E435 = "Polyoxyethylene sorbitan monostearate (E435)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_HYDROGEN_SULPHITE_E222 = "Sodium hydrogen sulphite (E222)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_SOYA = "May Contain Soya";
    public static final String COL_ING2AVOID_CHLD_GREEN_S_E142 = "Green S (E142)";
    public static final String COL_ING2AVOID_CHLD_GUAR_GUM_E412 = "Guar gum (E412)";
    public static final String COL_ING2AVOID_CHLD_DIACETYL_TARTARIC_ACID_E272E = "Diacetyl tartaric acid (E472e)";
    public static final String COL_ING2AVOID_CHLD_PEANUTS = "Peanuts";
    public static final String COL_ING2AVOID_CHLD_CRAB = "Crab";
    public static final String COL_ING2AVOID_CHLD_BROWN_HT_E155 = "Brown HT (E155)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_METABISULPHITE_E223 = "Sodium metabisulphite (E223)";
    public static final String COL_ING2AVOID_CHLD_CALCIUM_STEAROYL__2_LACTYLATE_E482 = "Calcium stearoyl-2-lactylate (E482)";
    public static final String COL_ING2AVOID_CHLD_EGG = "Egg";
    public static final String COL_ING2AVOID_CHLD_SODIUM_BENZOATE_E210 = "Sodium benzoate (E211)";
    public static final String COL_ING2AVOID_CHLD_CALCIUM_SULPHITE_E226 = "Calcium sulphite (E226)";
    public static final String COL_ING2AVOID_CHLD_LOCUST_BEAN_GUM_E410 = "Locust bean gum (E410)";
    public static final String COL_ING2AVOID_CHLD_TUNA_FISH = "Tuna Fish";
    public static final String COL_ING2AVOID_CHLD_CELERY = "Celery";
    public static final String COL_ING2AVOID_CHLD_SULPHUR_DIOXIDE = "Sulphur dioxide";
    public static final String COL_ING2AVOID_CHLD_CALCIUM_HYDROGEN_SULPHITE_E227 = "Calcium hydrogen sulphite (E227)";
    public static final String COL_ING2AVOID_CHLD_HAZELNUTS = "Hazelnuts";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_MUSTARD = "May Contain Mustard";
    public static final String COL_ING2AVOID_CHLD_ETHYL_P_HYDROXYBENZOATE_E214 = "Ethyl p-hydroxybenzoate (E214)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_EGG = "May Contain Egg";
    public static final String COL_ING2AVOID_CHLD_LACITHIN_E322 = "Lecithin (E322)";
    public static final String COL_ING2AVOID_CHLD_POLYGYCITOL_E964 = "Polyglycitol syrup (E964)";
    public static final String COL_ING2AVOID_CHLD_POLYOXYETHYLENE_40_STEARATE_E431 = "Polyoxyethylene (40) stearate (E431)";
    public static final String COL_ING2AVOID_CHLD_BRILLIANT_BLACK_BN_E151 = "Brilliant Black BN (E151)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_NITRITE_E250 = "Sodium nitrite (E250)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_NITRATE_E251 = "Sodium nitrate (E251)";
    public static final String COL_ING2AVOID_CHLD_CALCIUM_BENZOATE_E213 = "Calcium benzoate (E213)";
    public static final String COL_ING2AVOID_CHLD_MOLLUSCUS = "Molluscs";
    public static final String COL_ING2AVOID_CHLD_ADVANTAME_E969 = "Advantame (E969)";
    public static final String COL_ING2AVOID_CHLD_HISTAMINE = "Histamine";
    public static final String COL_ING2AVOID_CHLD_SORBITOL_E420 = "Sorbitol (E420)";
    public static final String COL_ING2AVOID_CHLD_POTTASSIUM_METABISULPHITE_E224 = "Potassium metabisulphite (E224)";
    public static final String COL_ING2AVOID_CHLD_PECANS = "Pecans";
    public static final String COL_ING2AVOID_CHLD_SUCCINYLATED_MONOGLYCERIDE_E472G = "Succinylated monoglyceride (E472g)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_MOLLUSCS = "May Contain Molluscs";
    public static final String COL_ING2AVOID_CHLD_SALICYLATE = "Salicylate";
    public static final String COL_ING2AVOID_CHLD_ALLURA_RED_AC_E129 = "Allura Red AC (E129)";
    public static final String COL_ING2AVOID_CHLD_MALIC_ACID_E296 = "Malic acid (E296)";
    public static final String COL_ING2AVOID_CHLD_BORIC_ACID_E284 = "Boric acid (E284)";
    public static final String COL_ING2AVOID_CHLD_AZORUBINE_E122 = "Azorubine (E122)";
    public static final String COL_ING2AVOID_CHLD_LACTITOL_E966 = "Lactitol (E966)";
    public static final String COL_ING2AVOID_CHLD_SCAMPI = "Scampi";
    public static final String COL_ING2AVOID_CHLD_ACACIA_GUM_E414 = "Acacia gum (E414)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_CELERY = "May Contain Celery";
    public static final String COL_ING2AVOID_CHLD_ALCOHOL = "Alcohol";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_GLUTEN = "May Contain Gluten";
    public static final String COL_ING2AVOID_CHLD_PATENT_BLUE_V_E131 = "Patent Blue V (E131)";
    public static final String COL_ING2AVOID_CHLD_OILY_FISH = "Oily Fish";
    public static final String COL_ING2AVOID_CHLD_POTTASSIUM_HYDROGEN_SULPHITE_E228 = "Potassium hydrogen sulphite (E228)";
    public static final String COL_ING2AVOID_CHLD_CALCIUM_SORBATE_E203 = "Calcium sorbate (E203)";
    public static final String COL_ING2AVOID_CHLD_MALTITOL_E965 = "Maltitol (E965)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_ETHYL_P_HYDROXYBENZOATE_E215 = "Sodium ethyl p hydroxybenzoate (E215)";
    public static final String COL_ING2AVOID_CHLD_DIACETYL = "Diacetyl";
    public static final String COL_ING2AVOID_CHLD_SODIUM_METHYL_P_HYDROXYBENZOATE_E219 = "Sodium methyl p-hydroxybenzoate (E219)";
    public static final String COL_ING2AVOID_CHLD_ERYTHROSINE_E127 = "Erythrosine (E127)";
    public static final String COL_ING2AVOID_CHLD_MONO_AND_DIGLYCERIDES_OF_FATTY_ACIDS_E471 = "Mono and diglycerides of fatty acids (E471)";
    public static final String COL_ING2AVOID_CHLD_RYE = "Rye";
    public static final String COL_ING2AVOID_CHLD_TRAGACANTH_E413 = "Tragacanth (E413)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_SESAME = "May Contain Sesame";
    public static final String COL_ING2AVOID_CHLD_MONOSODIUM_GLUTAMATE_E621 = "Monosodium glutamate (E621)";
    public static final String COL_ING2AVOID_CHLD_SIDIUM_SORBATE_E201 = "Sodium sorbate (E201)";
    public static final String COL_ING2AVOID_CHLD_BARLEY = "Barley";
    public static final String COL_ING2AVOID_CHLD_POTASSIUM_NITRITE_E249 = "Potassium nitrite (E249)";
    public static final String COL_ING2AVOID_CHLD_LOBSTER = "Lobster";
    public static final String COL_ING2AVOID_CHLD_ANTI_FOAMING_AGENT = "Anti-Foaming Agent";
    public static final String COL_ING2AVOID_CHLD_OAT = "Oat";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_LUPIN = "May Contain Lupin";
    public static final String COL_ING2AVOID_CHLD_BRILLIANT_BLUE_FCF_E133 = "Brilliant Blue FCF (E133)";
    public static final String COL_ING2AVOID_CHLD_ALMONDS = "Almonds";
    public static final String COL_ING2AVOID_CHLD_SODIUM_SULPHITE_E221 = "Sodium sulphite (E221)";
    public static final String COL_ING2AVOID_CHLD_SUNSET_YELLO_FCF_E110 = "Sunset Yellow FCF (E110)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_CYCLAMATE_E952 = "Sodium cyclamate (E952)";
    public static final String COL_ING2AVOID_CHLD_SORBITAN_MONOSTEARATE_E491 = "Sorbitan monostearate (E491)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_MILK = "May Contain Milk";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_TREE_NUTS = "May Contain Tree Nuts";
    public static final String COL_ING2AVOID_CHLD_PROPYLENE_GLYCOL_MONOSTEARATE_E477 = "Propylene glycol monostearate (E477)";
    public static final String COL_ING2AVOID_CHLD_POTASSIUM_INSINATE_E632 = "Potassium inosinate (E632)";
    public static final String COL_ING2AVOID_CHLD_RED_2G_E128 = "Red 2G (E128)";
    public static final String COL_ING2AVOID_CHLD_ANNATTO_E160B = "Annatto (E160b)";
    public static final String COL_ING2AVOID_CHLD_TARTRAZINE_E102 = "Tartrazine (E102)";
    public static final String COL_ING2AVOID_CHLD_AMARANTH_E123 = "Amaranth (E123)";
    public static final String COL_ING2AVOID_CHLD_PONCEAU_E126 = "Ponceau 6R (E126)";
    public static final String COL_ING2AVOID_CHLD_SESAME = "Sesame";
    /**
     * Caffeine here differs only in case from the profile key caffeine, so the two stay separate
     * under a case-sensitive comparison but would merge under a case-insensitive one.
     */
    public static final String COL_ING2AVOID_CHLD_CAFFEINE = "Caffeine";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_CRUSTACEANS = "May Contain Crustaceans";
    public static final String COL_ING2AVOID_CHLD_CARBOXY_METHYL_CELLULOSE_E469 = "Carboxy methyl cellulose (E469)";
    public static final String COL_ING2AVOID_CHLD_POTASSIUM_NITRATE_E252 = "Potassium nitrate (E252)";
    public static final String COL_ING2AVOID_CHLD_WHITE_FISH = "White Fish";
    public static final String COL_ING2AVOID_CHLD_PRAWN = "Prawn";
    public static final String COL_ING2AVOID_CHLD_FUMARIC_ACID_E297 = "Fumaric acid (E297)";
    public static final String COL_ING2AVOID_CHLD_ISOMALT_E953 = "Isomalt (E953)";
    public static final String COL_ING2AVOID_CHLD_POLYOXYETHYLENE_SORBITAN_MONO_OLEATE_E433 = "Polyoxyethylene sorbitan mono-oleate (E433)";

    /**
     * The child list continues past the blank line, and these sixteen values belong to it, just
     * like the entries above.
     */
    public static final String COL_ING2AVOID_CHLD_POLYOXYETHYLENE_SORBITAN_TRISTEARATE_E436 = "Polyoxyethylene sorbitan tristearate (E436)";
    public static final String COL_ING2AVOID_CHLD_POLYOXYETHYLENE_SORBITAN_MONOPALMITATE_E434 = "Polyoxyethylene sorbitan monopalmitate (E434)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_STEAROYL_2_LACTYLATE_E481 = "Sodium stearoyl-2-lactylate (E481)";
    public static final String COL_ING2AVOID_CHLD_SODIUM_GUANYLATE_E627 = "Sodium guanylate (E627)";
    public static final String COL_ING2AVOID_CHLD_MANNITOL_E421 = "Mannitol (E421)";
    public static final String COL_ING2AVOID_CHLD_ACESULFAME_POTASSIUM_E950 = "Acesulfame potassium (E950)";
    public static final String COL_ING2AVOID_CHLD_ADIPIC_ACID_E355 = "Adipic acid (E355)";
    public static final String COL_ING2AVOID_CHLD_AMMONUIM_PHOSPATIDES_E442 = "Ammonium phosphatides (E442)";
    public static final String COL_ING2AVOID_CHLD_ASPARTAME_E951 = "Aspartame (E951)";
    public static final String COL_ING2AVOID_CHLD_ETHOXYLATED_MONOGLYCERIDE_E488 = "Ethoxylated monoglyceride (E488)";
    public static final String COL_ING2AVOID_CHLD_HEXAMETHYLENE_TETRAMINE_E239 = "Hexamethylene tetramine (E239)";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_PEANUTS = "May Contain Peanuts";
    public static final String COL_ING2AVOID_CHLD_MAY_CONTAIN_SULPHUR_DIOXIDE = "May Contain Sulphur dioxide";
    public static final String COL_ING2AVOID_CHLD_NEOHESPERIDINE_DC_E959 = "Neohesperidine DC (E959)";
    public static final String COL_ING2AVOID_CHLD_PISTACHIOS = "Pistachios";
    public static final String COL_ING2AVOID_CHLD_SODIUM_TETRABOATE_E285 = "Sodium tetraborate (E285)";

    /**
     * Profiles and Category Score Columns
     */
    public static final String COL_CATEGORY_MEAT_DAIRY = "meat";
    public static final String COL_CATEGORY_FRUIT_VEG = "fruit";
    public static final String COL_CATEGORY_SNACKS = "snacks";
    public static final String COL_CATEGORY_BAKERY = "bakery";
    public static final String COL_CATEGORY_DRINKS = "drinks";
    public static final String COL_CATEGORY_PANTRY = "pantry";
    public static final String COL_CATEGORY_READY_MEAL = "meal";
}
