/*
 * Acts as the app's bridge between cloud storage, the bundled native scoring library and the local
 * data files. On startup, initialize copies bundled JSON resources into the files directory once,
 * checks two firmware descriptors over HTTP, fetches the product-database version and then queues
 * a download for every entry in allFileKeys. downloadS3Object stores each object under a local
 * path chosen by its type and keeps one ETag per type, so an unchanged object is not transferred
 * again. The encrypted barcode database goes to the native parser, and barcodeParsed together with
 * recommendationParsed gate the *IfReady query wrappers. The load* methods read the local files
 * back with Gson, and further helpers move profile photos, social images and the shopping log to
 * and from storage buckets on background threads.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobile.auth.core.IdentityHandler;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.About;
import com.obdalix.android.dataTypes.model.AboutTheBand;
import com.obdalix.android.dataTypes.model.AllergenDTO;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.dataTypes.model.CosmeticAllergens;
import com.obdalix.android.dataTypes.model.CosmeticNotInDatabase;
import com.obdalix.android.dataTypes.model.DatabaseVersionNumber;
import com.obdalix.android.dataTypes.model.FAQ;
import com.obdalix.android.dataTypes.model.FunctionTagging;
import com.obdalix.android.dataTypes.model.GeneticReports;
import com.obdalix.android.dataTypes.model.GeneticReportsForKids;
import com.obdalix.android.dataTypes.model.OTAFirmware;
import com.obdalix.android.dataTypes.model.SearchOptimization;
import com.obdalix.android.dataTypes.model.ShoppingBasket;
import com.obdalix.android.dataTypes.model.SkinNeedsPopup;
import com.obdalix.android.dataTypes.model.VersionNumbers;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.more.UserGuide;
import com.obdalix.android.features.social.SocialDatabaseHelper;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * All members are static, so the parse flags, the cached product-database version, the upload
 * timer and the HTTP client below are shared by every caller in the process.
 */
public class DNAServerManager {
    /**
     * Every AmazonS3Client built in this class is created with this region.
     */
    public static final Region awsRegion = Region.getRegion(Regions.EU_WEST_2);
    static String logTag = DNAServerManager.class.getSimpleName();
    /**
     * Every key that starts with upload/ except cutoffFileKey embeds this folder, so changing it
     * moves all of those keys together; the keys are built once when the class loads.
     */
    private static String  dataVersionFolder = "V1.1";
    private static String  aboutAppFileKey = "upload/" + dataVersionFolder + "/database_about_the_app.gz";
    private static String  allergensFileKey = "upload/" + dataVersionFolder + "/database_allergens.gz";
    public static String  productDbFileKey= "live-combined/productDB_%s.gz";
    /**
     * Only getFileKeyLabel refers to this key in the code here; it is not part of allFileKeys.
     */
    private static String  cutoffFileKey = "upload/Decrypted_cutoff.gz";
    private static String  faqFileKey = "upload/" + dataVersionFolder + "/database_faqs.gz";
    private static String faqKidFileKey = "upload/" + dataVersionFolder + "/database_faqs_kid.gz";
    private static String  geneticReportFileKey = "upload/" + dataVersionFolder + "/database_genetic_report_v3.gz";
    private static String  shoppingBasketFileKey = "upload/" + dataVersionFolder + "/database_shopping_basket_mapping.gz";
    private static String  superficialNameFileKey = "upload/" + dataVersionFolder + "/database_superfical_name.gz";
    private static String  appConfigFileKey = "upload/" + dataVersionFolder + "/database_app_config.gz";
     /**
      * Photo key inside the profile-photo bucket; a picture id of abc becomes abc/fullsize.jpg.
      * Upload, download and delete build the key the same way.
      */
     private static String userPhotoKeyFormat = "%s/fullsize.jpg";
    private static String searchOptimisationFileKey = "upload/" + dataVersionFolder + "/database_searchOptimisationV2.gz";
    private static String aboutBandFileKey = "upload/" + dataVersionFolder + "/database_about_the_band.gz";
    private static String geneticReportKidFileKey = "upload/" + dataVersionFolder + "/database_genetic_report_v3_kid.gz";
    private static String userGuideFileKey = "upload/" + dataVersionFolder + "/database_userguide.gz";
    private static String userGuideMetalFileKey = "upload/" + dataVersionFolder + "/database_userguide_metal.gz";
    /**
     * Plain JSON rather than gzip: downloadS3Object stores it through the native save call without
     * encryption at files/productDB_version, and initialize reads it back with Gson.
     */
    private static String productDbVersionFileKey = "live-combined/productDB_version.json";

    private static final String skincareGeneticFileKey = "upload/" + dataVersionFolder + "/database_genetic_report_skin_v1.gz";
    private static final String skincareAllergenFileKey = "upload/" + dataVersionFolder + "/database_cosmetic_ingredients_to_avoid.gz";
    private static final String functionDescriptionFileKey = "upload/" + dataVersionFolder + "/database_function_description.gz";
    private static final String categoryDescriptionFileKey = "upload/" + dataVersionFolder + "/database_category_description.gz";
    private static final String skinNeedsPopupFileKey = "upload/" +  dataVersionFolder + "/skin_needs_popup.gz";

    public static final String foodCategoryMappingFileKey = "upload/" + dataVersionFolder + "/database_food_category_mapping.gz";
    public static final String foodBrandNameFileKey = "upload/" + dataVersionFolder + "/database_food_brand_name.gz";
    public static final String foodMayContainFileKey = "upload/" + dataVersionFolder + "/database_food_may_contain_mapping.gz";

    public static final String personalCareCategoryFileKey = "upload/" + dataVersionFolder + "/database_personal_care_category_mapping.gz";
    public static final String personalCareBrandFileKey = "upload/" + dataVersionFolder + "/database_personal_care_brand_name.gz";
    public static final String personalCareUsedByFileKey = "upload/" + dataVersionFolder + "/database_personal_care_used_by.gz";
    /**
     * Partial scores (below 1.0) at or above this value count toward upperCount in evaluateScores;
     * partial scores below it count toward lowerCount and are the ones averaged when the counts
     * tie.
     */
    private static double upperScoreThreshold = 0.948;
    /**
     * Minimum mean that the sub-threshold scores must reach for evaluateScores to return true on a
     * tie between exact and partial scores.
     */
    private static double averageScoreThreshold = 0.84;
    /**
     * Parallel to allFileTypeNames: both hold 27 entries and index i of one pairs with index i of
     * the other, because asyncCheckVersionWithForceUpdate passes allFileTypeNames[i] together with
     * allFileKeys[i]. A new file must be added at the same position in both. The three entries
     * that keep a literal %s are not requested by downloadS3Object; for the BARCODE entry it only
     * re-parses the local database file.
     */
    public static String[] allFileKeys = {
            allergensFileKey, faqFileKey, faqKidFileKey, geneticReportFileKey, shoppingBasketFileKey, superficialNameFileKey, aboutAppFileKey, appConfigFileKey, searchOptimisationFileKey, aboutBandFileKey, geneticReportKidFileKey, userGuideFileKey,userGuideMetalFileKey,
            skincareGeneticFileKey, skincareAllergenFileKey, functionDescriptionFileKey, categoryDescriptionFileKey, "live-combined/Functions_tagging_%s.gz",
            foodCategoryMappingFileKey, foodBrandNameFileKey, foodMayContainFileKey,
            personalCareCategoryFileKey, personalCareBrandFileKey, personalCareUsedByFileKey,
            "live-combined/Pop_up_barcode_%s.gz", skinNeedsPopupFileKey,
            productDbFileKey};
    /**
     * Type names choose the local file and the stored ETag in downloadS3Object. BARCODE,
     * PRODUCTS_DB_VERSION, FUNCTION_TAGGING and COSMETIC_PRODUCT_NOT_IN_DATABASE get fixed file
     * names; every other type is written to s3-<label>.json, with the label taken from
     * getFileKeyLabel of the key.
     */
    static String[] allFileTypeNames = {"ALLERGENS", "FAQ", "FAQ_KID", "GENETIC", "BASKET", "SUPERFICIAL", "ABOUT", "APP_CONFIG", "SEARCH_OPTIMISATION",
            "ABOUT_THE_BAND", "GENETIC_KID", "USER_GUIDE","USER_GUIDE_METAL",
            "SKINCARE_GENETIC", "SKINCARE_ALLERGEN", "FUNCTION_DESCRIPTION", "CATEGORY_DESCRIPTION",
            "FUNCTION_TAGGINGS",
            "CS_FOOD_CATEGORY", "CS_FOOD_BRAND", "CS_FOOD_MAY_CONTAIN",
            "CS_PERSONAL_CATEGORY", "CS_PERSONAL_BRAND", "CS_PERSONAL_USEDBY",
            "COSMETIC_PRODUCT_NOT_IN_DATABASE","SKIN_NEEDS_POPUP",
            "BARCODE"};
    /**
     * Extra attempts allowed for the barcode database when the native save fails or the body is
     * empty. retryCount starts at 0 and a retry happens while it is below 3, so one request can be
     * tried up to four times.
     */
    static private int maxDownloadRetries = 3;
    /**
     * Set to true by downloadS3Object once the native parser accepts the barcode database. Atomic
     * because download threads write it while the UI and the query wrappers read it.
     */
    public static AtomicBoolean barcodeParsed = new AtomicBoolean(false);
    /**
     * Second half of the readiness check; isDatabaseReady and updateOfflineMode require both flags
     * to be true.
     */
    public static AtomicBoolean recommendationParsed = new AtomicBoolean(false);
    /**
     * Filled from the productDB_version JSON inside initialize; stays null until that download
     * callback has run, and its version string names the product-database, tagging and pop-up
     * files that get fetched.
     */
    private static VersionNumbers productDbVersion = null;

    /**
     * Called once from the static initializer, right after the native library is loaded.
     */
    native static void init();
    /**
     * fType takes a DataFileType value. parseJsonFile fixes the two flags to true and passes the
     * sample id default with an empty product-database version.
     */
    public native static boolean parseJson(String file_path, int fType, boolean user_score_modified, boolean isNeedDecrypt, String sampleId, String productDbVersion);

    /**
     * Writes data_length bytes from data to file_path. downloadS3Object asks for encryption when
     * storing the barcode database and not when storing the version JSON.
     */
    public native static boolean save(String file_path, byte[] data, int data_length, boolean user_score_modified, boolean isNeedEncrypt);

    /**
     * scanBarcodeIfReady wraps this call with the readiness and null checks.
     */
    public native static ProductProfile scanWithResult(String barcode);

    public native static ProductProfile scanByNudgeFoodId(String nudgeFoodId);

    public native static List<ProductProfile> getAlternatives(String sampleId, ArrayList<User> userList, long sortOption, long barcode);

    public native static List<ProductProfile> searchNutritionProductByName(String name, int scanType, int resultLimit);
    public native static List<ProductProfile> searchCosmeticProductByName(String name, int resultType, int resultLimit);
    public native static int getAlternativesCount(String barcode, ArrayList<User> userList, int scanType);
    public native static List<ProductProfile> getAlternativesFromIdex(int start, int count);
    public native static int getCosmeticAlternativesCount(String barcode, ArrayList<User> userList, int scanType);
    public native static List<ProductProfile> getCosmeticAlternativesFromIdex(int start, int count);
    /**
     * syncUserList builds the sample-id array passed here from a list of users.
     */
    public native static boolean syncUsers(String[] sampleId);
    public native static boolean removeUser(String sampleId);
    public native static int clearAlternatives();
    public native static ProductScore getProductScore(String nudgeProductId, String sampleId);
    private native static boolean isUserScoreExist(String productId);
    public native static boolean isAmberProduct(String barcode, String sampleId, long productType, long inputType);
    public native static boolean isAmberProductNudgeBar(String barcode, String sampleId, int inputType);
    public native static List getBandCommandsWithMaxCount(int maxCommand, String productId, int inputType, String sampleId);
    public native static List getBandCommands(String productId);
    public native static double nudgeBarGreenPercentage();
    public native static double nudgeBarSkincareGreenPercentage();

    static {
        // Runs once on first use of the class, so the native library is loaded and init has run
        // before any native method below is reached.
        System.loadLibrary("dnanudgesdk");
        init();
    }

    /**
     * Delivers a user's photo from up to three sources: the in-memory cache, then the JPEG in the
     * cache directory, then a conditional download on a background thread. The download is started
     * even after a cache hit, so the callback can fire twice, first with the cached bitmap and
     * then with a newer one; on a 403 or 404 it gets onPhotoFailed instead.
     */
    public static void loadUserPhoto(Context context, String userId, UserPhotoCallback callback){

        File fileCacheDir = context.getCacheDir();
        // Same cacheDir/<key>.jpg naming as saveBitmapToCache, so a bitmap saved there under the
        // user id is found here.
        File imageFile = new File(fileCacheDir + "/" + userId + ".jpg");

        // A memory hit skips the disk read, but not the network check started below.
        if(CognitoAuthHelper.getCachedPicture(userId) != null) {
            if(callback != null)
                callback.onPhotoReady(CognitoAuthHelper.getCachedPicture(userId), userId);
        }else if(imageFile.exists()) {

            // A missing file is only printed; with inputStream still null the disk step is skipped
            // and the thread below still runs.
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try {inputStream.close();} catch (IOException e) {e.printStackTrace();}
                CognitoAuthHelper.cachePicture(userId, bitmap);

                if(callback != null)
                    callback.onPhotoReady(bitmap, userId);
            }
        }

        // Network work may not run on Android's main thread, so the request runs on its own thread
        // and the callback is invoked from that thread, not from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
                // Without a credentials provider nothing is requested and the callback gets
                // nothing from this thread.
                if (identityManager.getCredentialsProvider() != null) {
                    AWSCredentialsProvider credentialsProvider = identityManager.getCredentialsProvider();
                    AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, awsRegion);
                    // The stored ETag is keyed by user id; a null id becomes the empty string here
                    // and in the object key below.
                    String eTag = PreferenceManager.getInstance().getUserImageETagLog(Objects.toString(userId, ""));
                    String key = String.format(userPhotoKeyFormat, Objects.toString(userId, ""));
                    DebugLogger.info(logTag, "download user photo key : : " + key);
                    GetObjectRequest getObjectRequest = new GetObjectRequest("prod-profile-photos-live", key);
                    // With a stored ETag the request carries a non-matching ETag constraint, and
                    // the SDK returns null instead of an object when the photo on the server still
                    // has that ETag.
                    if(eTag != null)
                        getObjectRequest.withNonmatchingETagConstraint(eTag);
                    getObjectRequest.setGeneralProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            DebugLogger.info(logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
                        }
                    });
                    S3Object object = null;
                    S3ObjectInputStream inputStream = null;
                    Bitmap bitmap = null;
                    FileOutputStream outputStream;
                    try {
                        object =  s3.getObject(getObjectRequest);
                        if(object == null){
                            // not modified on the server, use the cached file
                            FileInputStream fileInputStream = null;
                            try {
                                fileInputStream = new FileInputStream(imageFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Re-reads the disk copy and refreshes the memory cache; if the file
                            // is gone the caches stay as they were and the callback is not called.
                            if (fileInputStream != null) {
                                bitmap = BitmapFactory.decodeStream(fileInputStream);
                                try {fileInputStream.close();} catch (IOException e) {e.printStackTrace();}
                                CognitoAuthHelper.cachePicture(userId, bitmap);

                                if(callback != null)
                                    callback.onPhotoReady(bitmap, userId);
                            }
                        }else{
                            // The new ETag is saved before the body is read, so the next call
                            // transfers the photo only if it has changed again.
                            ObjectMetadata metadata = object.getObjectMetadata();
                            if(metadata != null) {
                                eTag = metadata.getETag();
                                if(eTag != null)
                                    PreferenceManager.getInstance().setUserImageETagLog(userId, eTag);
                            }
                            inputStream = object.getObjectContent();
                            // Opening the stream truncates the cached file; it is then filled with
                            // the decoded bitmap re-encoded as JPEG at quality 100, not with the
                            // downloaded bytes.
                            outputStream = new FileOutputStream(imageFile);
                            if(inputStream!=null)
                                try {
                                    // decodeStream returns null for data it cannot decode;
                                    // compress then throws, the Throwable catch absorbs it, and
                                    // with bitmap still null the callback is not called.
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    CognitoAuthHelper.cachePicture(userId, bitmap);
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            try {outputStream.close();} catch (IOException e) {e.printStackTrace();}
                            if(callback != null && bitmap != null) {
                                callback.onPhotoReady(bitmap, userId);
                            }
                        }
                    } catch (Exception e) {
                        DebugLogger.info(logTag, "downloadUserPhoto exception : " + e.getMessage());
                        if(object!=null)
                            try {object.close();} catch (IOException ex) {ex.printStackTrace();}
                        // Only 403 and 404 clear the disk and memory copies and report
                        // onPhotoFailed; other errors are logged and the callback is not called.
                        if(e instanceof AmazonS3Exception) {
                            AmazonS3Exception exception = (AmazonS3Exception) e;
                            if(exception.getStatusCode() == 403 || exception.getStatusCode() == 404) {
                                if (imageFile.exists())
                                    imageFile.delete();
                                CognitoAuthHelper.removeCachedPicture(userId);
                                if(callback != null) {
                                    callback.onPhotoFailed();
                                }
                            }
                        }
                        // A NotAuthorizedException triggers a background re-login for later calls;
                        // this request itself is not repeated.
                        handleSessionTimeout(context, e);
                    }finally {
                        if(inputStream!=null)
                            try {inputStream.close();} catch (IOException e) {e.printStackTrace();}
                        if(object!=null)
                            try {object.close();} catch (IOException e) {e.printStackTrace();}
                    }

                }
            }

        }).start();
    }

    /**
     * Reports whether the encrypted product database exists at
     * files/encrypted_database_products_1, the same path downloadS3Object writes for the BARCODE
     * type. Any exception while building the path yields false.
     */
    public static boolean isDatabaseFilePresent(){
        boolean isPresent = false;
        try {
            PreferenceManager dnaPreferences = PreferenceManager.getInstance();
            Log.i("DNAServerManager", "checkFileDatabase PreferenceManager: " + dnaPreferences.getContext());
            // appContext is only set by initialize, so this logs null when called before it.
            Log.i("DNAServerManager", "checkFileDatabase PreferenceManager2: " + appContext);
            Log.i("DNAServerManager", "checkFileDatabase: Starts");
            String targetPathStr = dnaPreferences.getContext().getFilesDir().getPath() + "/encrypted_database_products_1";
            File targetFilePath = new File(targetPathStr);
            if (targetFilePath.exists()) {
                isPresent = true;
                Log.i("DNAServerManager", "checkFileDatabase: Ends Datbase File exist");
                Log.i("DNAServerManager", "checkFileDatabase: Starts");
            } else {
                Log.i("DNAServerManager", "checkFileDatabase: Ends Datbase File not exist");
                Log.i("DNAServerManager", "checkFileDatabase: Starts");
            }
        }catch (Exception e){
            String message = "checkFileDatabase:" + e.getMessage();
        }
        return isPresent;
    }

    /**
     * Both barcodeParsed and recommendationParsed must be true; the *IfReady wrappers return null
     * until then.
     */
    public static boolean isDatabaseReady() {
        return barcodeParsed.get() && recommendationParsed.get();
    }

    /**
     * Food goes to the food count; every other data type value, known or not, goes to the cosmetic
     * count.
     */
    public static int getAlternativesCountByDataType(String barcode, ArrayList<User> userList, int scanType, int dataType){
        if(dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
            return getAlternativesCount(barcode, userList, scanType);
        return getCosmeticAlternativesCount(barcode, userList, scanType);
    }

    /**
     * Uses the same food-or-else-cosmetic split as getAlternativesCountByDataType.
     */
    public static List<ProductProfile> getAlternativesFromIndexByDataType(int start, int count, int dataType){
        if(dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
            return getAlternativesFromIdex(start, count);
        return getCosmeticAlternativesFromIdex(start, count);
    }

    /**
     * Passes a null product id with the owner's sample id, while the variant below passes a
     * specific product; both call getSampleId on the owner user directly, so an owner must be
     * loaded.
     */
    public static List getOwnerBandCommands(int maxCommand, int inputType){
        return getBandCommandsWithMaxCount(maxCommand, null, inputType, CognitoAuthHelper.getOwnerUser().getSampleId());
    }

    public static List getOwnerBandCommandsForProduct(int maxCommand, String productId, int inputType){
        return getBandCommandsWithMaxCount(maxCommand, productId, inputType, CognitoAuthHelper.getOwnerUser().getSampleId());
    }

    /**
     * Uses the owner's sample id and inherits the readiness and null checks of
     * getProductScoreIfReady.
     */
    public static ProductScore getOwnerProductScore(String productId){
        return getProductScoreIfReady(productId, CognitoAuthHelper.getOwnerUser().getSampleId());
    }

    /**
     * Returns null rather than calling native code while the databases are not parsed or when
     * either id is null.
     */
    public static ProductScore getProductScoreIfReady(String productId, String sampleId){
        if(isDatabaseReady() && productId != null && sampleId != null)
            return getProductScore(productId, sampleId);
        return null;
    }

    public static ProductProfile scanByNudgeFoodIdIfReady(String nudgeFoodId){
        if(isDatabaseReady() && nudgeFoodId != null)
            return scanByNudgeFoodId(nudgeFoodId);
        return null;
    }

    public static ProductProfile scanBarcodeIfReady(String barcode){
        if(isDatabaseReady() && barcode != null)
            return scanWithResult(barcode);
        return null;
    }

    /**
     * Food and skin values search one database each; any other dataType searches both and appends
     * cosmetic results after food results, so the list can hold up to twice resultLimit entries.
     */
    public static List<ProductProfile> searchProductByName(String name, int scanType, int resultLimit, int dataType){
        if(dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
            return searchNutritionProductByName(name, scanType, resultLimit);
        if(dataType == ProductProfile.ProductDataType.DATATYPE_SKIN.getValue())
            return searchCosmeticProductByName(name, scanType, resultLimit);
        List<ProductProfile> list = new ArrayList<>();
        list.addAll(searchNutritionProductByName(name, scanType, resultLimit));
        list.addAll(searchCosmeticProductByName(name, scanType, resultLimit));
        return list;
    }

    /**
     * Scores equal to 2.0 are removed before anything is counted. When several 3.0 or 4.0 values
     * appear, the last one in the list wins, because the loop keeps running after a decision.
     * Values above 1.0 other than 3.0 and 4.0 take part in no count. A null element throws when it
     * is unboxed.
     */
    public static boolean evaluateScores(ArrayList<Double> scores){
        ArrayList<Double> validScores = new ArrayList<>();
        for(Double score : scores){
            double value = score;
            if(value != 2.0)
                validScores.add(value);
        }
        // 3.0 and 4.0 decide the result directly, otherwise the scores of 1.0 and below are weighed
        boolean result = false;
        boolean decided = false;
        int fullCount = 0;
        int partialCount = 0;
        double upperCount = 0.0;
        double lowerCount = 0.0;
        // Example: [1.0, 4.0, 0.5, 3.0] returns true, since the 3.0 comes after the 4.0 and
        // overwrites its result.
        for(int i = 0; i < validScores.size(); i++){
            double value = validScores.get(i);
            if(value == 3.0){
                result = true;
                decided = true;
            }else if(value == 4.0){
                result = false;
                decided = true;
            }else if(value == 1.0){
                fullCount++;
            }else if(value < 1.0){
                partialCount++;
                if(value >= upperScoreThreshold)
                    upperCount += 1.0;
                else
                    lowerCount += 1.0;
            }
        }
        if(decided)
            return result;
        // More exact 1.0 scores than partial ones returns true outright, e.g. [1.0, 1.0, 0.5]
        // gives 2 against 1; fewer exact scores falls through to false at the end.
        if(fullCount > partialCount)
            return true;
        // On a tie, more partial scores at or above 0.948 than below it returns true: [1.0, 0.96]
        // has one upper and no lower score.
        if(fullCount == partialCount){
            if(upperCount > lowerCount)
                return true;
            // Otherwise the mean of the scores below 0.948 decides, and exact 1.0 scores are left
            // out: [1.0, 0.9] averages only 0.9, which reaches 0.84 and returns true, while [1.0,
            // 0.8] averages 0.8 and returns false.
            double sum = 0.0;
            double count = 0.0;
            for(int i = 0; i < validScores.size(); i++){
                double value = validScores.get(i);
                if(value < upperScoreThreshold){
                    sum += value;
                    count += 1.0;
                }
            }
            // With an empty list both counts are 0, sum / count is 0.0 / 0.0 = NaN, and NaN >=
            // 0.84 is false, so the method returns false.
            if(sum / count >= averageScoreThreshold)
                return true;
        }
        return false;
    }

    /**
     * Compresses file into target in 1 KB chunks and reports success as a boolean; the target is
     * created or overwritten, and any IOException is printed and returns false.
     */
    public static boolean gzipFile(File file, File target){
        byte[] buffer = new byte[1024];
        try{

            GZIPOutputStream gos =
                    new GZIPOutputStream(new FileOutputStream(target));

            FileInputStream in =
                    new FileInputStream(file);

            int length;
            while ((length = in.read(buffer)) > 0) {
                gos.write(buffer, 0, length);
            }

            in.close();

            // finish writes the gzip trailer; without it the target would not be a complete gzip
            // stream.
            gos.finish();
            gos.close();

            DebugLogger.info(logTag, "gzipFile : " + file.getName() + " done!");
            return true;

        }catch(IOException ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Only a NotAuthorizedException with a non-null context starts a re-login with the stored user
     * id and password. Both result callbacks are empty, so the outcome is ignored and the failed
     * request is not retried here.
     */
    static void handleSessionTimeout(Context ctx, Exception exception){
        if(ctx != null && exception instanceof NotAuthorizedException) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance(ctx);
            Log.i("DNAServerManager", "handleSessionTimeout: Context value " + ctx);

            CognitoAuthHelper.loginUser(ctx, true, false, preferenceManager.getUserId(), preferenceManager.getPassword(), new CognitoAuthHelper.UserDetailsCallback() {
                @Override
                public void onDetails(CognitoUserDetails details) {
                }

                @Override
                public void onError(Exception exception) {
                }
            });
        }
    }


    /**
     * Compares the cloud version1 against the device version2. Either being the literal 0 returns
     * true at once. Otherwise both become 9-digit numbers through normalizeFirmwareVersion, and a
     * string that does not parse becomes 0, which makes the result false.
     */
    public static boolean isFirmwareNewer(String version1, String version2) {
        if (version1.equals("0") || version2.equals("0")) {
            return true;
        }
        // Example: 1.10.0 gives 001010000 = 1010000 and 1.9.12 gives 001009012 = 1009012, so the
        // cloud version counts as newer. Padding each part to three digits keeps this order only
        // while every part is below 1000.
        int cloudVersion = Integer.parseInt(normalizeFirmwareVersion(version1));
        int watchVersion = Integer.parseInt(normalizeFirmwareVersion(version2));
        // Equal versions, e.g. 1.2.3 against 1.2.3, give equal numbers and false.
        return cloudVersion > watchVersion && cloudVersion != 0 && watchVersion != 0;
    }
    /**
     * Splits an x.y.z string into three ints; anything else, including extra text around the
     * digits, throws IllegalArgumentException, which isFirmwareSupported and isLegacyFirmware pass
     * on to their callers.
     */
    static int[] parseFirmwareVersion(String version) {
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
        Matcher matcher = pattern.matcher(version);

        if (matcher.matches()) {
            int major = Integer.parseInt(matcher.group(1));
            int minor = Integer.parseInt(matcher.group(2));
            int patch = Integer.parseInt(matcher.group(3));
            return new int[]{major, minor, patch}; // Returns an array of major, minor, and patch
        } else {
            throw new IllegalArgumentException("Malformed FirmWare version");
        }
    }

    /**
     * Same pattern as parseFirmwareVersion, but a mismatch such as 1.2 or a number that does not
     * parse returns 0 instead of throwing.
     */
    static String normalizeFirmwareVersion(String version) {
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
        Matcher matcher = pattern.matcher(version);
        try {
            if (matcher.matches()) {
                // Extract and format the major, minor, and patch components.
                int major = Integer.parseInt(matcher.group(1));
                int minor = Integer.parseInt(matcher.group(2));
                int patch = Integer.parseInt(matcher.group(3));

                // Example: 2.0.15 becomes 002000015.
                return String.format("%03d", major) + String.format("%03d", minor) + String.format("%03d", patch);

            }
        }catch (Exception e){

        }
        return "0";
    }
    /**
     * True for x.y.z versions at or above 1.1.2 and false for 0; a malformed string throws from
     * parseFirmwareVersion.
     */
    static public boolean isFirmwareSupported(String version){
        if(version.equals("0"))
            return false;
        int[] firmware = parseFirmwareVersion(version);
        // Major, then minor, then patch decide: 2.0.0 and 1.2.0 pass at the first or second test,
        // 1.1.1 and 1.0.9 fail, and 1.1.2 passes on the patch test.
        return firmware[0] != 1 ? firmware[0] > 1 : firmware[1] != 1 ? firmware[1] > 1 : firmware[2] >= 2;
    }

    /**
     * True for 0 and for 1.0.0 through 1.0.5; 1.0.6, 1.1.0 and 0.9.0 give false, and a malformed
     * string throws from parseFirmwareVersion.
     */
    static public boolean isLegacyFirmware(String version){
        if(version.equals("0"))
            return true;
        int[] firmware = parseFirmwareVersion(version);
        return firmware[0] == 1 && firmware[1] ==0 && firmware[2] < 6;
    }
    static public void handleParseFailure(Context ctx){
    }

    /**
     * Checks that the local UserLogs.db exists, reporting a failure through the callback if it
     * does not, then passes the source file, the gzip target files/shoppingLog.gz, the
     * preferences, the context and the callback to CognitoAuthHelper.getUserDetails2 inside a
     * GetLogDateDetailsHandler.
     */
    static public void uploadShoppingLog(final Context ctx,final ResultCallback callback){
        Log.i("DNAServerManager", "uploadShoppingLog: starts ");
        PreferenceManager prefs = PreferenceManager.getInstance(ctx);
        final String sourceFilePath = ctx.getDatabasePath("UserLogs.db").getPath();
        File sourceFile = new File(sourceFilePath);
        if(!sourceFile.exists()) {
            DebugLogger.debug(logTag, "Database file not exist");
            callback.onFailure(new Exception("Database file not exist"));
            return;
        }
        File gzipFile = new File(ctx.getFilesDir(), "shoppingLog.gz");
        CognitoAuthHelper.getUserDetails2(new GetLogDateDetailsHandler(callback, sourceFile, gzipFile, prefs, ctx));
    }
    /**
     * Uploads the photo at sourcePath under the owner's picture id, then records that id in the
     * user attribute custom:myPhoto. A missing file or identity manager fails at once through the
     * callback.
     */
    static public void uploadUserPhoto(Context ctx, String sourcePath, final ResultCallback callback){

        final Context context = ctx;
        final File imageFile = new File(sourcePath);
        if(!imageFile.exists()) {
            DebugLogger.debug(logTag, "Image file not exist");
            callback.onFailure(new Exception("Image file not exist"));
            return;
        }

        final IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
        if(identityManager==null){
            DebugLogger.debug(logTag, "uploadUserPhoto identityManager null");
            callback.onFailure(new Exception("uploadUserPhoto identityManager null"));
            return;
        }
        // getUserID resolves the identity asynchronously; the upload is built inside its callback
        // so it runs with the resolved credentials.
        identityManager.getUserID(new IdentityHandler() {
            @Override
            public void onIdentityId(String identityId) {
                DebugLogger.info(logTag, "is user login : " + IdentityManager.getDefaultIdentityManager().isUserSignedIn());
                DebugLogger.info(logTag, "onIdentityId : " + identityId);

                // A resolved identity is not enough: a user who is not signed in is rejected
                // before any request is made.
                if(!IdentityManager.getDefaultIdentityManager().isUserSignedIn()){
                    callback.onFailure(new Exception("isUserSignedIn false"));
                    return;
                }

                AWSCredentialsProvider credentialsProvider = identityManager.getCredentialsProvider();
                final AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, awsRegion);

                String key = String.format(userPhotoKeyFormat, CognitoAuthHelper.getOwnerUser().getPictureId());
                DebugLogger.info(logTag, "key : "+key);
                // The object is stored with the public-read canned ACL and an explicit JPEG
                // content type.
                final PutObjectRequest putObjectRequest = new PutObjectRequest("prod-profile-photos-live", key,imageFile).withCannedAcl(CannedAccessControlList.PublicRead);
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType("image/jpeg");
                DebugLogger.info(logTag, "file.length() : " + imageFile.length());
                // The content length is set from the file size so the SDK knows the size before
                // streaming the file.
                metadata.setContentLength(imageFile.length());
                putObjectRequest.setMetadata(metadata);

                putObjectRequest.setGeneralProgressListener(new ProgressListener() {
                    @Override
                    public void progressChanged(ProgressEvent progressEvent) {
                        DebugLogger.info(logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
                    }
                });

                // putObject blocks on the network, so it runs on a separate thread, and the
                // callback is invoked from that thread or from the attribute handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(s3.putObject(putObjectRequest) == null)
                                callback.onFailure(new Exception("Object null"));
                            else{
                                try{
                                    CognitoUserAttributes currentAttributes = new CognitoUserAttributes();
                                    // Only after the upload succeeds is the picture id written to
                                    // custom:myPhoto, and onSuccess is reported from the attribute
                                    // handler rather than from the upload.
                                    currentAttributes.addAttribute("custom:myPhoto", CognitoAuthHelper.getOwnerUser().getPictureId());
                                    CognitoAuthHelper.updateUserAttributes(currentAttributes, new UpdateAttributesHandler() {
                                        @Override
                                        public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {
                                            DebugLogger.info(logTag, "update aws PICTURE_ID success");
                                            callback.onSuccess("update user photo success");
                                        }

                                        @Override
                                        public void onFailure(Exception exception) {
                                            DebugLogger.info(logTag, "update aws PICTURE_ID failed : " + exception);
                                            callback.onFailure(exception);
                                        }
                                    });
                                }catch (Exception e){
                                    // A synchronous error while starting the attribute update is
                                    // treated as a possible expired session, so a re-login is
                                    // triggered before the failure is reported.
                                    DebugLogger.debug(logTag, "update aws user photo failed : " + e.getMessage());
                                    handleSessionTimeout(ctx,e);
                                    callback.onFailure(e);
                                }
                            }

                        }catch (AmazonS3Exception exception){
                            DebugLogger.debug(logTag, "AmazonS3Exception S3Object :" + exception.getErrorResponseXml());
                            callback.onFailure(exception);
                        }catch (Exception exception){
                            DebugLogger.debug(logTag, "Exception S3Object:" + exception.getMessage());
                            callback.onFailure(exception);
                        }
                    }
                }).start();
            }

            // An identity error only triggers a re-login when it is a NotAuthorizedException; the
            // callback is not called on this path.
            @Override
            public void handleError(Exception exception) {
                if(exception instanceof NotAuthorizedException) {
                    PreferenceManager dnaPrefs = PreferenceManager.getInstance(context);

                    CognitoAuthHelper.loginUser(context, true, false, dnaPrefs.getUserId(), dnaPrefs.getPassword(), new CognitoAuthHelper.UserDetailsCallback() {
                        @Override
                        public void onDetails(CognitoUserDetails details) {
                        }

                        @Override
                        public void onError(Exception exception) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the owner's photo from the bucket and clears its disk and memory copies. Success is
     * reported as onPhotoReady(null, key), where key is the storage key picture-id/fullsize.jpg
     * rather than the picture id; a null or empty picture id reports onPhotoFailed at once.
     */
    static public void deleteUserPhoto(final Context ctx, final UserPhotoCallback callback){
        final String pictureId = CognitoAuthHelper.getOwnerUser().getPictureId();
        if(pictureId != null && !pictureId.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
                    // Without a credentials provider the thread ends without calling the callback.
                    if (identityManager.getCredentialsProvider() != null) {
                        AWSCredentialsProvider credentialsProvider = identityManager.getCredentialsProvider();
                        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, awsRegion);
                        String key = String.format(userPhotoKeyFormat, pictureId);
                        DebugLogger.info(logTag, "delete user photo key : : " + key);
                        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest("prod-profile-photos-live", key);
                        deleteObjectRequest.setGeneralProgressListener(new ProgressListener() {
                            @Override
                            public void progressChanged(ProgressEvent progressEvent) {
                                DebugLogger.info(logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
                            }
                        });
                        try {
                            s3.deleteObject(deleteObjectRequest);
                            File fileCacheDir = ctx.getCacheDir();
                            // The cached copies here are named after the picture id, matching
                            // cacheDir/<id>.jpg and the memory cache key.
                            File imageFile = new File(fileCacheDir + "/" + pictureId + ".jpg");
                            if (imageFile.exists())
                                imageFile.delete();
                            CognitoAuthHelper.removeCachedPicture(pictureId);
                            callback.onPhotoReady(null, key);
                        } catch (Exception e) {
                            DebugLogger.info(logTag, "deleteUserPhoto exception : " + e.getMessage());
                            handleSessionTimeout(ctx, e);
                            callback.onPhotoFailed();
                        }
                    }
                }
            }).start();
            return;
        }
        DebugLogger.info(logTag, "downloadUserPhoto pictureId null / empty");
        callback.onPhotoFailed();
    }

    /**
     * Set by initialize; in this class it is only logged.
     */
    private static Context appContext;

    /**
     * offlineMode is recomputed by updateOfflineMode; databaseDownloadFailed is set after each
     * product-database download attempt in initialize to whether barcodeParsed is still false.
     */
    private static boolean offlineMode = false;
    private static boolean databaseDownloadFailed = false;
    public static boolean isDatabaseDownloadFailed(){
        return databaseDownloadFailed;
    }
    public static boolean isOfflineMode(){
        return offlineMode;
    }

    /**
     * Without the product database file, offline mode is switched on and true is returned.
     * Otherwise offline mode is switched off once both parse flags are set, and the return value
     * is whether both are set, so true means either that no file exists or that the database is
     * ready.
     */
    public static boolean updateOfflineMode(){
        if(!isDatabaseFilePresent()){
            offlineMode = true;
            return true;
        }
        if(barcodeParsed.get() && recommendationParsed.get())
            offlineMode = false;

        boolean readyToUse = barcodeParsed.get() && recommendationParsed.get();
        Log.i("DNAServerManager", "isReadyToUseCFileNotPresent:parseBarcodeDone " + barcodeParsed.get());
        Log.i("DNAServerManager", "isReadyToUseCFileNotPresent:parseRecommendationDone "+ recommendationParsed.get());
        Log.i("DNAServerManager", "isReadyToUseCFileNotPresent:parseBarcodeDone && parseRecommendationDone "+ readyToUse);
        return !(!barcodeParsed.get() || !recommendationParsed.get());
    }

    /**
     * e.g. sample id S1 gives recommendation-S1.gz.
     */
    public static String getRecommendationFileName(String sampleId){
        return "recommendation-" + sampleId + ".gz";
    }
    /**
     * e.g. sample id S1 gives recommendation-version-S1.
     */
    public static String getRecommendationVersionKey(String sampleId){
        return "recommendation-version-" + sampleId;
    }
    /**
     * Startup sequence: bundled data files are copied on first install, the two firmware
     * descriptors are checked, the product-database version is fetched and compared, and every
     * entry of allFileKeys is queued on the main looper. Each step other than the first-install
     * copy only starts asynchronous work, so the method returns before any download finishes.
     */
    public static void initialize(final Context context){
        DebugLogger.verbose(logTag, "init is called DNAServerManager");
        appContext = context;
        Log.i("DNAServerManager", "init: " + PreferenceManager.getInstance());
        // total and counter are handed to each DownloadWithDelayRunnable; counter starts at 0.
        final int total = allFileKeys.length;
        final RetryCounter counter = new RetryCounter();
        counter.setCount(0);
        // Runs synchronously first, so the bundled copies exist under the s3-<label>.json names
        // before any download can replace them.
        copyInitialDatabases(context);
        // The standard and the metal descriptors are fetched independently and saved to separate
        // files.
        checkFirmwareUpdate(context,ObdaLixApp.appContainer.getProperty("APPS_URL") + "/firmware/release/firmware_info.json",false);
        checkFirmwareUpdate(context,ObdaLixApp.appContainer.getProperty("APPS_URL") + "/firmware/release/firmware_info_metal.json",true);

        // The remaining product-database steps live in this callback because they need the cloud
        // version. downloadS3Object also reports success with 1 when the request failed or the
        // file was unchanged, so the version is read from whatever file is on disk.
        downloadS3Object(context,"PRODUCTS_DB_VERSION", productDbVersionFileKey,0,new ResultCallback() {
            @Override
            public void onSuccess(String successResult) {
                Log.i("DNAServerManager", "onSuccess:downloadS3Object PRODUCTS_DB_VERSION");
                // Same path that downloadS3Object writes for PRODUCTS_DB_VERSION; a missing file
                // ends in the FileNotFoundException catch below.
                String file_path = context.getFilesDir().getPath() + "/productDB_version";
                File file = new File(file_path);
                Gson gson = new Gson();
                try {
                    JsonReader versionReader = new JsonReader(new FileReader(file));
                    productDbVersion = gson.fromJson(versionReader, VersionNumbers.class);
                    try {versionReader.close();} catch (IOException e) {e.printStackTrace();}
                    PreferenceManager preferenceManager = PreferenceManager.getInstance();
                    String[] phoneProductArray = preferenceManager.getPhoneProductDBVersion().split("\\.");

                    if(phoneProductArray.length > 3 && productDbVersion != null) {
                        String[] cloudProductArray = productDbVersion.version.split("\\.");
                        DatabaseVersionNumber phoneDBVersionNumber = parseDatabaseVersion(phoneProductArray);
                        DatabaseVersionNumber cloudDBVersionNumber = parseDatabaseVersion(cloudProductArray);
                        DatabaseVersionNumber diffDBVersionNumber = subtractVersions(cloudDBVersionNumber, phoneDBVersionNumber);

                        // the cloud DB is ahead of the phone DB only in the minor version
                        if (diffDBVersionNumber.getMinor() > 0 && diffDBVersionNumber.getYear() == 0 && diffDBVersionNumber.getMonth() == 0 && diffDBVersionNumber.getMajor() == 0) {
                        // The product-database file name is the template filled with the full
                        // cloud version.
                        String file_name = String.format(productDbFileKey, productDbVersion.version);
                        downloadS3Object(context,"BARCODE", file_name,0,new ResultCallback() {
                            @Override
                            public void onSuccess(String successResult) {
                                Log.i("DNAServerManager", "onSuccess:downloadS3Object " + productDbFileKey);
                                // Flags a failed download whenever the barcode database is still
                                // not parsed after this attempt.
                                databaseDownloadFailed = !barcodeParsed.get();
                                DebugLogger.verbose("BARCODES","success");
                                // The phone version is recorded on any onSuccess; the result
                                // string is not checked here.
                                preferenceManager.setPhoneProductDBVersion(productDbVersion.version);

                                // Tagging and pop-up files are fetched one after the other, each
                                // only after the previous callback, and each named with a version.
                                String tagging_file_name = String.format("live-combined/Functions_tagging_%s.gz", productDbVersion.version);
                                downloadS3Object(context, "FUNCTION_TAGGING", tagging_file_name, 0, new ResultCallback() {
                                    @Override
                                    public void onSuccess(String successResult) {
                                        // The pop-up name uses the expected version, which this
                                        // outer callback stores further down; downloadS3Object
                                        // rebuilds the same name from that preference for this
                                        // type in any case.
                                        String popup_file_name = String.format("live-combined/Pop_up_barcode_%s.gz", preferenceManager.getExpectedDbVersionNo());
                                        downloadS3Object(context, "COSMETIC_PRODUCT_NOT_IN_DATABASE", popup_file_name, 0, new ResultCallback() {
                                            @Override
                                            public void onSuccess(String successResult) {

                                            }

                                            @Override
                                            public void onFailure(Exception exception) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {

                                    }
                                });
                            }
                            @Override
                            public void onFailure(Exception exception) {
                                databaseDownloadFailed = !barcodeParsed.get();
                                DebugLogger.verbose("BARCODES","failure - " +exception);
                            }
                        });
                    }}
                    // A single-element phone version, such as one stored without dots, fetches the
                    // cloud database through the same tagging and pop-up chain.
                    if (phoneProductArray.length == 1 && productDbVersion != null) {
                        String file_name = String.format(productDbFileKey, productDbVersion.version);
                        downloadS3Object(context,"BARCODE", file_name,0,new ResultCallback() {
                            @Override
                            public void onSuccess(String successResult) {
                                databaseDownloadFailed = !barcodeParsed.get();
                                DebugLogger.verbose("BARCODES","success");
                                Log.i("DNAServerManager", "onSuccess:downloadS3Object " + productDbFileKey);
                                preferenceManager.setPhoneProductDBVersion(productDbVersion.version);

                                String tagging_file_name = String.format("live-combined/Functions_tagging_%s.gz", productDbVersion.version);
                                downloadS3Object(context, "FUNCTION_TAGGING", tagging_file_name, 0, new ResultCallback() {
                                    @Override
                                    public void onSuccess(String successResult) {
                                        String popup_file_name = String.format("live-combined/Pop_up_barcode_%s.gz", preferenceManager.getExpectedDbVersionNo());
                                        downloadS3Object(context, "COSMETIC_PRODUCT_NOT_IN_DATABASE", popup_file_name, 0, new ResultCallback() {
                                            @Override
                                            public void onSuccess(String successResult) {

                                            }

                                            @Override
                                            public void onFailure(Exception exception) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {

                                    }
                                });
                            }
                            @Override
                            public void onFailure(Exception exception) {
                                databaseDownloadFailed = !barcodeParsed.get();
                                DebugLogger.verbose("BARCODES","failure - " +exception);
                            }
                        });
                    }
                    // The cloud version is recorded as the expected one, then compared with the
                    // band's stored version.
                    if(productDbVersion.version != null) {
                        PreferenceManager.getInstance().setExpectedDbVersionNo(productDbVersion.version);
                        // a band with an older product database gets this one through the data update
                        String[] bandProductArray = preferenceManager.getBandProductDBVersion().split("\\.");
                        if (bandProductArray.length > 3) {
                            DatabaseVersionNumber diff = subtractVersions(parseDatabaseVersion(productDbVersion.version.split("\\.")), parseDatabaseVersion(bandProductArray));
                            int first = diff.getYear() != 0 ? diff.getYear() : diff.getMonth() != 0 ? diff.getMonth() : diff.getMajor() != 0 ? diff.getMajor() : diff.getMinor();
                            // Only a newer cloud version sets the flag here; an equal or older one
                            // leaves it as it was.
                            if (first > 0) preferenceManager.isDbUpdateRequired(true);
                        }
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Exception exception) {
            }
        });

        // Every download is posted with the same 200 ms delay on the main looper, so they start in
        // the order they were posted once the delay has passed, not spread out over time.
        Handler handler = new Handler(Looper.getMainLooper());
        long delay = 200;
        for (int i = 0; i < allFileKeys.length; i++) {
            scheduleDownload(context, i, counter, total, handler, delay);
        }

    }


    /**
     * Shared tally for a batch of parallel downloads: the number of finished callbacks and whether
     * any of them stored fresh data. The class has no locking of its own, so callers synchronize
     * on the instance, as asyncCheckVersionWithForceUpdate does.
     */
    static public class RetryCounter {
        private int count = 0;
        private boolean successful = false;

        public int getCount() {
            return count;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }
    }
    /**
     * Posts one DownloadWithDelayRunnable for allFileKeys[index] after delay milliseconds.
     */
    private static void scheduleDownload(final Context context, final int index, final RetryCounter counter, final int total, Handler handler, long delay) {
        handler.postDelayed(new DownloadWithDelayRunnable(context, index, counter, total), delay);
    }
    /**
     * First-install setup guarded by the AppInstalled flag in the private preferences: app data is
     * wiped apart from lib, databases and shared_prefs, then bundled raw resources are copied to
     * their s3-<label>.json paths. A failed copy is only logged and the flag is set either way, so
     * the copies are not retried on a later start.
     */
    private static void copyInitialDatabases(final Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.obdalix", Context.MODE_PRIVATE);
        boolean appInstalled = prefs.getBoolean("AppInstalled", false);
        if (!appInstalled) {
            // The wipe has to come before the copies, since it deletes the files directory
            // contents that the copies write into.
            clearAppDataExceptLib(context);
            if(! copyRawResource(context, R.raw.database_genetic_report_v3, geneticReportFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products");
            if(! copyRawResource(context, R.raw.database_genetic_report_v3_kid, geneticReportKidFileKey))
                DebugLogger.debug(logTag, "Copy fail:Genetic_Report_kids");
            if(! copyRawResource(context, R.raw.database_shopping_basket_mapping, shoppingBasketFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products" );
            if(! copyRawResource(context, R.raw.database_superfical_name, superficialNameFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products");
            if(! copyRawResource(context, R.raw.database_allergens, allergensFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products");
            if(! copyRawResource(context, R.raw.database_faqs, faqFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products");
            if(! copyRawResource(context, R.raw.database_about_the_app, aboutAppFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products");
            if(! copyRawResource(context, R.raw.database_search_optimisation, searchOptimisationFileKey))
                DebugLogger.debug(logTag, "Copy fail:encrypted_database_products");

            if(! copyRawResource(context, R.raw.database_skincare_genetic, skincareGeneticFileKey))
                DebugLogger.debug(logTag, "Copy fail:skincare genetic");
            if(! copyRawResource(context, R.raw.database_skincare_allergen, skincareAllergenFileKey))
                DebugLogger.debug(logTag, "Copy fail:skincare allergens");
            if(! copyRawResource(context, R.raw.category_description, categoryDescriptionFileKey))
                DebugLogger.debug(logTag, "Copy fail:category description");
            if(! copyRawResource(context, R.raw.function_description, functionDescriptionFileKey))
                DebugLogger.debug(logTag, "Copy fail:function description");


            // Template keys map to labels too, so this resource lands at s3-FunctionTagging.json.
            if(! copyRawResource(context, R.raw.database_function_tagging, "live-combined/Functions_tagging_%s.gz"))
                DebugLogger.debug(logTag, "Copy fail:function tagging");

            if(! copyRawResource(context, R.raw.pop_up_barcode_v1, "live-combined/Pop_up_barcode_%s.gz"))
                DebugLogger.debug(logTag, "Copy fail:Cosmetic product not in database");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("AppInstalled", true);
            // commit writes synchronously, so the flag is on disk before initialize continues.
            editor.commit();
        }
    }
    /**
     * Copies a raw resource byte for byte to files/s3-<label>.json, the same name downloadS3Object
     * uses for generic types, and returns false on any IO error. The return inside the try still
     * runs the finally block, which closes both streams.
     */
    private static boolean copyRawResource(Context context, int resourceId, String key){
        String targetPath = context.getFilesDir().getPath() + "/s3-" + getFileKeyLabel(key) + ".json";
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            FileOutputStream outputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            try {
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                return true;
            } finally {
                inputStream.close();
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Saves the body of a successful response to files/<filname> on OkHttp's callback thread. A
     * network failure or a non-success status writes nothing, and an error while copying deletes
     * the partial file.
     */
    static public void downloadFirmwareFile(Context context, String url, String filname){
        final Context ctx = context;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if(response.isSuccessful()){
                    File file = new File(ctx.getFilesDir(), filname);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try{
                        InputStream inputStream = response.body().byteStream();
                        if(inputStream!=null) {
                            int n;
                            byte[] buffer = new byte[1024];
                            while ((n = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, n);
                            }
                            inputStream.close();

                        }
                    }catch (Exception ignored){
                        file.delete();
                    }finally {
                        outputStream.close();
                    }
                }
            }
        });
    }
    /**
     * One shared OkHttp client, so the OkHttp requests in this class share its connection pool and
     * dispatcher.
     */
    public static OkHttpClient httpClient  = new OkHttpClient();
    /**
     * Shows any cached image straight away, then asks the cache server for the resized image,
     * sending If-None-Match when an ETag is stored for this sample id. Handling of the response is
     * left to ImageDownloadCallback.
     */
    static public void loadProfileImage(final Context context, final String sampleId, final ImageView imageView){
        UiUtils.loadCachedImage(context, sampleId, imageView);
        String eTag = PreferenceManager.getInstance().getUserImageETagLog(sampleId);
        okhttp3.Request request;
        if(eTag != null) {
            request = new okhttp3.Request.Builder().
                    url(String.format("%s/ImagesResized/%s.jpg", ObdaLixApp.appContainer.getProperty("CACHE_URL"), sampleId)).
                    addHeader("If-None-Match", eTag).build();
        }else
            request = new okhttp3.Request.Builder().
                    url(String.format("%s/ImagesResized/%s.jpg", ObdaLixApp.appContainer.getProperty("CACHE_URL"), sampleId)).build();

        httpClient.newCall(request).enqueue(new ImageDownloadCallback(sampleId, context, imageView));

    }

    /**
     * Downloads a firmware descriptor to ota.json or ota_metal.json, parses it, stores the cloud
     * version and description in preferences, and downloads the firmware archives when the cloud
     * version is newer than the local one. A failed or non-success response changes nothing.
     */
    static public void checkFirmwareUpdate(Context context, String url, boolean isMetalFirmware){
        final Context ctx = context;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        final boolean ifMetalFirmware = isMetalFirmware;
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws FileNotFoundException {
                if(response.isSuccessful()) {
                    String fName = ifMetalFirmware ? "ota_metal.json":"ota.json";
                    File file = new File(ctx.getFilesDir(), fName);
                    // Creating the stream truncates the previous descriptor; an empty or
                    // unreadable result makes loadFirmwareInfo return null and the method stops.
                    FileOutputStream outputStream = new FileOutputStream(file);
                    OTAFirmware firmwareOTA;

                    try {
                        InputStream inputStream = response.body().byteStream();
                        if(inputStream!=null){
                            int n;
                            byte[] buffer = new byte[1024];
                            while ((n = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, n);
                            }
                            inputStream.close();
                        }
                    }catch (Exception exception) {
                    }finally {
                        try {outputStream.close();} catch (IOException e) {e.printStackTrace();}
                        response.close();
                        // Parsing sits in the finally block, so it runs after the copy whether or
                        // not the copy threw.
                        firmwareOTA = loadFirmwareInfo(ctx, fName);
                        if (firmwareOTA == null)
                            return;
                        PreferenceManager prefs = PreferenceManager.getInstance();
                        String firmCloud;
                        String firmVersion;
                        if(ifMetalFirmware){
                            // Parenthesised text and one following space are removed before
                            // storing, e.g. 1.2.3 (beta) becomes 1.2.3, so
                            // normalizeFirmwareVersion can match it.
                            prefs.setMetalFirmwareVersionCloud(firmwareOTA.getVersion().replaceAll("\\(.*?\\) ?", "").trim());
                            prefs.setMetalFirmwareVersionDescription(firmwareOTA.getDescription());
                            firmCloud = prefs.getMetalFirmwareVersionCloud();
                            firmVersion = prefs.getMetalFirmwareVersionLocal();
                        }else{
                            prefs.setFirmwareVersionCloud(firmwareOTA.getVersion().replaceAll("\\(.*?\\) ?", "").trim());
                            prefs.setFirmwareVersionDescription(firmwareOTA.getDescription());
                            firmCloud = prefs.getFirmwareVersionCloud();
                            firmVersion = prefs.getFirmwareVersionLocal();
                        }

                        // Both versions are read back from preferences, so the value just stored
                        // is compared with the local version held there.
                        if(isFirmwareNewer(firmCloud, firmVersion)){
                            if(ifMetalFirmware){
                                // Metal firmware with a bootloader URL downloads both archives;
                                // the standard branch below always downloads firmware.zip and adds
                                // firmware_with_bl.zip when a bootloader URL exists.
                                if(firmwareOTA.getUrlWithBL() != null) {
                                    downloadFirmwareFile(ctx, firmwareOTA.getUrlWithBL(), "firmware_metal_with_bl.zip");
                                    downloadFirmwareFile(ctx, firmwareOTA.getUrl(), "firmware_metal.zip");
                                }
                                else
                                    downloadFirmwareFile(ctx, firmwareOTA.getUrl(), "firmware_metal.zip");
                            }else {
                                if (firmwareOTA.getUrlWithBL() != null) {
                                    downloadFirmwareFile(ctx, firmwareOTA.getUrlWithBL(), "firmware_with_bl.zip");
                                }

                                downloadFirmwareFile(ctx, firmwareOTA.getUrl(), "firmware.zip");
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * Reads a saved descriptor with Gson; a missing file or any read or parse error gives null.
     */
    public static OTAFirmware loadFirmwareInfo(Context context, String fileName){
        File file = new File(context.getFilesDir(), fileName);
        if(file.exists()){
            DebugLogger.info(logTag, "Firmware OTA file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                return gson.fromJson(reader, OTAFirmware.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "Firmware OTA exception : " + e);
            }
        }
        return null;
    }

    /**
     * Builds and shows a two-button dialog that cannot be dismissed by back or outside taps;
     * AlertDialog has to be shown from a thread with a Looper, normally the main thread, with a
     * context that can host a dialog.
     */
    static public void showTwoButtonDialog(Context ctx, String title, String alert, String positiveButton, String negativeButton, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick){
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(title);
        dialog.setMessage(alert)
                .setCancelable(false)
                .setPositiveButton(positiveButton, onPositiveClick)
                .setNegativeButton(negativeButton, onNegativeClick);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Replaces any running upload timer. When a band is paired, a new ShoppingLogUploadTask runs
     * at once and then every 120000 ms, which is two minutes, on the timer's own thread; without a
     * paired band the old timer stays cancelled and none is started.
     */
    static public void startAutoUploadTimer(Context ctx){
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        if(PreferenceManager.getInstance().isBandPaired()) {
            refreshTimer = new Timer();
                refreshTask = new ShoppingLogUploadTask(ctx);
            if (refreshTask != null)
                refreshTimer.scheduleAtFixedRate(refreshTask, 0, 120000L);
        }
    }
    /**
     * Both are replaced by startAutoUploadTimer; a cancelled Timer cannot schedule again, so a new
     * one is created each time.
     */
    private static TimerTask refreshTask;
    private static Timer refreshTimer;
    /**
     * Timer task that uploads the shopping log and, on a 400 or 403 from the service while the
     * token is marked valid, marks it invalid and offers the user OK or Logout; other errors are
     * only logged.
     */
    private static class ShoppingLogUploadTask extends TimerTask{
        private Context context;
        public ShoppingLogUploadTask(Context context){
            this.context = context;
        }

        @Override
        public void run() {
            DebugLogger.info("AWSTimerTask", "Auto check timer start");
            uploadShoppingLog(context, new ResultCallback() {
                @Override
                public void onSuccess(String successResult) {
                    DebugLogger.info(logTag, "AWSUploadShoppingLogTimerTask success with msg: " + successResult);

                }

                @Override
                public void onFailure(Exception exception) {
                    if(exception instanceof AmazonServiceException){
                        AmazonServiceException e = (AmazonServiceException) exception;
                        if(e.getStatusCode() == 400 || e.getStatusCode() == 403){
                            PreferenceManager preferences = PreferenceManager.getInstance();
                            // Clearing the flag first means the dialog is offered once; later
                            // failures skip it until the flag is set valid again elsewhere.
                            if(preferences.isTokenValid()) {
                                preferences.setIsTokenValid(false);
                                // Any exception from reading the strings or showing the dialog is
                                // swallowed, so the timer keeps running.
                                try {
                                    Resources resources = context.getResources();
                                    String title = resources.getString(R.string.cloud_upload_failed_title);
                                    String message = resources.getString(R.string.cloud_upload_failed);

                                    showTwoButtonDialog(context, title, message, "OK", "Logout", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The local logout runs whether the remote logout
                                            // succeeds or fails.
                                            CognitoAuthHelper.logoutUser(preferences.getUserId(), new GenericHandler() {
                                                @Override
                                                public void onSuccess() {
                                                    AppUtils.logout(context);
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
                                                    AppUtils.logout(context);
                                                }
                                            });

                                        }
                                    });
                                } catch (Exception e1) {
                                }
                            }
                        }
                        DebugLogger.debug(logTag, "AWSUploadShoppingLogTimerTask Error : " + e.getErrorMessage());
                    }else{
                        DebugLogger.debug(logTag, "AWSUploadShoppingLogTimerTask Error : " + exception.getMessage());
                    }
                }
            });
        }
    }
    /**
     * Cancels the timer only when a task was created at some point; a later startAutoUploadTimer
     * builds a new timer.
     */
    static public void cancelRefreshTimer(){
        if(refreshTask != null)
            refreshTimer.cancel();
    }
    /**
     * Result strings from downloadS3Object: 0 means fresh data was stored, 1 means nothing new was
     * stored because the object was unchanged, the request was skipped or it failed, and an empty
     * string means the barcode data could not be saved or parsed.
     */
    public interface ResultCallback{
        void onSuccess(String successResult);
        void onFailure(Exception exception);
    }

    /**
     * Same conditional-download flow as loadUserPhoto, for the social-message image bucket, but
     * without the cache check before the request; the decoded bitmap goes to SocialDatabaseHelper
     * and the JPEG to cacheDir/<key>.jpg.
     */
    static public void downloadSocialMessageImage(final Context context, final String key, final UserPhotoCallback callback){
        File fileCacheDir = context.getCacheDir();
        File imageFile = new File(fileCacheDir + "/" + key + ".jpg");

        new Thread(new Runnable() {
            @Override
            public void run() {
                IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
                if (identityManager.getCredentialsProvider() != null) {
                    AWSCredentialsProvider credentialsProvider = identityManager.getCredentialsProvider();
                    AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, awsRegion);

                    String eTag = PreferenceManager.getInstance().getUserImageETagLog(Objects.toString(key, ""));
                    DebugLogger.info(logTag, "downloadSocialMessageImage : : " + key);

                    GetObjectRequest getObjectRequest = new GetObjectRequest("prod-social-message-images", key);
                    if(eTag != null)
                        getObjectRequest.withNonmatchingETagConstraint(eTag);
                    getObjectRequest.setGeneralProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            DebugLogger.info(logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
                        }
                    });
                    S3Object object = null;
                    S3ObjectInputStream inputStream = null;
                    Bitmap bitmap = null;
                    FileOutputStream outputStream;
                    try {
                        object =  s3.getObject(getObjectRequest);
                        if(object == null){
                            // not modified on the server, use the cached file
                            FileInputStream fileInputStream = null;
                            try {
                                fileInputStream = new FileInputStream(imageFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (fileInputStream != null) {
                                bitmap = BitmapFactory.decodeStream(fileInputStream);
                                try {fileInputStream.close();} catch (IOException e) {e.printStackTrace();}
                                // On an unchanged object the disk copy is decoded and re-cached; a
                                // missing file leaves the callback uncalled.
                                SocialDatabaseHelper.getInstance(context).cacheBitmap(key, bitmap);
                                if(callback != null)
                                    callback.onPhotoReady(bitmap, key);
                            }
                        }else{
                            inputStream = object.getObjectContent();
                            outputStream = new FileOutputStream(imageFile);
                            if(inputStream!=null)
                                try {
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            try {outputStream.close();} catch (IOException e) {e.printStackTrace();}
                            // Nothing is cached or reported unless a bitmap was decoded and a
                            // callback exists.
                            if(callback != null && bitmap != null){
                                SocialDatabaseHelper.getInstance(context).cacheBitmap(key, bitmap);
                                callback.onPhotoReady(bitmap, key);
                            }
                        }
                    } catch (Exception e) {
                        DebugLogger.info(logTag, "downloadSocialMessageImage exception : " + e.getMessage());
                        if(object!=null)
                            try {object.close();} catch (IOException ex) {ex.printStackTrace();}
                        if(e instanceof AmazonS3Exception) {
                            AmazonS3Exception exception = (AmazonS3Exception) e;
                            // 403 and 404 drop the disk copy and report onPhotoFailed; other
                            // errors are only logged.
                            if(exception.getStatusCode() == 403 || exception.getStatusCode() == 404) {
                                if (imageFile.exists())
                                    imageFile.delete();
                                if(callback != null) {
                                    callback.onPhotoFailed();
                                }
                            }
                        }
                        handleSessionTimeout(context, e);
                    }finally {
                        if(inputStream!=null)
                            try {inputStream.close();} catch (IOException e) {e.printStackTrace();}
                        if(object!=null)
                            try {object.close();} catch (IOException e) {e.printStackTrace();}
                    }

                }
            }

        }).start();
    }

    /**
     * Prepares a download of the shopping log into a temp file in the files directory and hands
     * it, with the stored log ETag, to DownloadLogIdentityHandler once the identity is resolved.
     * The temp file is created before the identity check, and creating it can throw IOException to
     * the caller.
     */
    static public void downloadShoppingLog(Context context, final ResultCallback callback) throws IOException {
        final Context ctx = context;
        DebugLogger.info(logTag, "START000");

        final PreferenceManager prefs = PreferenceManager.getInstance();
        final String databasePath = ctx.getDatabasePath("UserLogs.db").getPath();
        // createTempFile picks a unique name starting with UserLogs.db, so repeated calls do not
        // overwrite each other's temp files.
        final File file = File.createTempFile("UserLogs.db", null, ctx.getFilesDir());
        final File databaseFile = new File(databasePath);

        final String eTag = prefs.getETagLog();

        IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
        if (identityManager == null) {
            DebugLogger.debug(logTag, "downloadShoppingLog identityManager null");
            callback.onFailure(new Exception("downloadShoppingLog identityManager null"));
            return;
        }

        // The handler receives the live database file, the stored ETag, the callback, the
        // preferences and the temp file.
        identityManager.getUserID(new DownloadLogIdentityHandler(databaseFile, eTag, callback, prefs, file));
    }
    /**
     * Refreshes every data file when isForceUpdate is set and more time than the configured
     * interval has passed since the last recorded update. All downloads start at once on their own
     * threads, and the shared counter decides when the batch is done. When the condition is false
     * nothing is started and no progress indicator is dismissed.
     */
    static public void asyncCheckVersionWithForceUpdate(final Context context, final boolean isForceUpdate){


        try {
            final PreferenceManager preferenceManager = PreferenceManager.getInstance();

            final int total = allFileKeys.length;
            final RetryCounter counter = new RetryCounter();
            counter.setCount(0);
            // With no app config file the interval is 0, so any elapsed time passes; with an
            // interval of 3,600,000 ms a last update two hours ago passes and one thirty minutes
            // ago does not.
            if (isForceUpdate && System.currentTimeMillis() - preferenceManager.getAppLastUpdateTime() > getAppConfigUpdateInterval(context)) {
                for (int i = 0; i < allFileKeys.length; i++) {
                    final int index = i;
                    downloadS3Object(context, allFileTypeNames[index], allFileKeys[index], 0, new ResultCallback() {
                        @Override
                        public void onSuccess(String successResult) {
                            // Callbacks arrive on separate download threads, so the count and flag
                            // change under the counter's lock.
                            synchronized (counter) {
                            counter.setCount(counter.getCount() + 1);
                            // A single result of 0 in the batch is enough to mark the whole batch
                            // successful.
                            if (successResult.equals("0")) {
                                counter.setSuccessful(true);
                            }
                            // The last-update time is recorded only once all callbacks have
                            // arrived and at least one stored fresh data; otherwise the next call
                            // tries the whole batch again.
                            if (counter.getCount() == total && counter.isSuccessful())
                                preferenceManager.setAppLastUpdateTime(System.currentTimeMillis());

                            // The progress indicator is dismissed on the main thread when the last
                            // callback arrives, whether it was a success or a failure.
                            if (counter.getCount() == total) {
                                CloudApiClient.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.dismissProgress();
                                    }
                                });
                            }
                            }

                        }

                        @Override
                        public void onFailure(Exception exception) {
                            synchronized (counter) {
                            counter.setCount(counter.getCount() + 1);
                            if (counter.getCount() == total) {
                                CloudApiClient.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.dismissProgress();
                                    }
                                });
                            }
                            }
                        }
                    });
                }
            }
        }catch (Exception exception){
            DebugLogger.debug(logTag,"asyncCheckVersionWithForceUpdate ex : " + exception);
        }


    }
    /**
     * Integer codes passed to the native parser as fType; downloadS3Object uses kBarcode when it
     * calls parseJsonFile.
     */
    public enum DataFileType {
        kBarcode(0),
        kAllergen(1),
        kGeneticReport(2),
        kMapping(3),
        kSuperfical(4),
        kAboutTheApp(5),
        kFAQs(6),
        kUserScore(7),
        kDataTypeNum(8);

        private int _value;

        DataFileType(int val) {
            _value = val;
        }

        /**
         * Linear search over the constants; a value that matches none gives null.
         */
        public static DataFileType fromInt(int val) {
            for (DataFileType p : values()) {
                if (p.getValue() == val)
                    return p;
            }
            return null;
        }

        public int getValue() {
            return _value;
        }
    }

    /**
     * Collects each user's sample id in list order and passes them to the native sync call; an
     * empty list passes an empty array.
     */
    static public boolean syncUserList(List<User> list){
        ArrayList<String> idList = new ArrayList<>();
        for(User user:list )
            idList.add(user.getSampleId());

        return  syncUsers(idList.toArray(new String[0]));
    }


    /**
     * Maps a storage key to the label used in the local file name s3-<label>.json. Keys are
     * compared exactly, so formatted product-database or tagging keys, like any unknown key, give
     * null, which string concatenation turns into the text null in those file names.
     */
    static public String getFileKeyLabel(String key){
        if(key.equals(allergensFileKey)){
            return "allergens";
        }else if(key.equals(cutoffFileKey)){
            return "cutoff_encrypted";
        }else if(key.equals(productDbFileKey)){
            return "barcode_encrypted";

        } else if(key.equals(faqFileKey)){
            return "FAQs";
        }else if(key.equals(geneticReportFileKey)){
            return "Genetic_report_mapping";
        }else if(key.equals(shoppingBasketFileKey)){
        return "MappingForShoppingBasket";
        }else if(key.equals(superficialNameFileKey)){
            return "SuperficalNamesMapping";
        }else if(key.equals(aboutAppFileKey)){
            return "aboutTheApp";
        }else if (key.equals(appConfigFileKey)){
            return "appConfig";
        }else if(key.equals(searchOptimisationFileKey)){
            return "SearchOptimisation";
        }else if(key.equals(aboutBandFileKey)){
            return "aboutTheBand";
        }else if (key.equals(faqKidFileKey)){
            return "faqs_kid";
        }else if(key.equals(skincareGeneticFileKey)){
            return "Skincare_Genetic_report_mapping";
        }else if(key.equals(skincareAllergenFileKey)){
            return "SkincareAllergens";
        }else if(key.equals(functionDescriptionFileKey)){
            return "FunctionDescription";
        }else if(key.equals(categoryDescriptionFileKey)){
            return "CategoryDescription";
        }else if(key.equals("live-combined/Functions_tagging_%s.gz")){
            return "FunctionTagging";
        }else if(key.equals(geneticReportKidFileKey)){
            return "Genetic_report_mapping_kid";
        }else if(key.equals(userGuideFileKey)){
            return "user_guide";
        }else if(key.equals(userGuideMetalFileKey)){
            return "user_guide_metal";
        }else if(key.equals(foodCategoryMappingFileKey)){
            return "cs_food_category";
        }else if(key.equals(foodBrandNameFileKey)){
            return "cs_food_brand";
        }else if(key.equals(foodMayContainFileKey)){
            return "cs_food_may_contain";
        }else if(key.equals(personalCareCategoryFileKey)){
            return "cs_personal_category";
        }else if(key.equals(personalCareBrandFileKey)){
            return "cs_personal_brand";
        }else if(key.equals(personalCareUsedByFileKey)){
            return "cs_personal_usedby";
        }else if(key.equals("live-combined/Pop_up_barcode_%s.gz")){
            return "pop_up_barcode_v1";
        }else if(key.equals(skinNeedsPopupFileKey)){
            return "skin_needs_popup";
        }
        return null;
    }

    static public DatabaseVersionNumber parseDatabaseVersion(String[] versionComponents) {
        DatabaseVersionNumber versionNumber = new DatabaseVersionNumber();

        if (versionComponents.length > 1) {
            versionNumber.setYear(Integer.valueOf(versionComponents[0]));
            versionNumber.setMonth(Integer.valueOf(versionComponents[1]));
            versionNumber.setMajor(Integer.valueOf(versionComponents[2]));
            versionNumber.setMinor(Integer.valueOf(versionComponents[3]));
        } else {
            versionNumber.setYear(0);
            versionNumber.setMonth(0);
            versionNumber.setMajor(0);
            versionNumber.setMinor(0);
        }

        return versionNumber;
    }

    /**
     * Downloads one stored object on a new thread and saves it locally according to type, sending
     * the ETag stored for that type so an unchanged object is not transferred again. The barcode
     * database is saved encrypted and parsed by native code, the version JSON is saved as it is,
     * and every other type is gunzipped into its file. The callback receives the result string
     * described on ResultCallback.
     */
    public static void downloadS3Object(Context context, String type, String key, int retryNum, ResultCallback callback) {

        final String pathKey = type;
        final String key1 = key;
        final int retryCount = retryNum;


        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.info(logTag, "Etag check 1: " + pathKey);

                PreferenceManager prefs = PreferenceManager.getInstance();
                File file;
                // Local targets: BARCODE, PRODUCTS_DB_VERSION, FUNCTION_TAGGING and
                // COSMETIC_PRODUCT_NOT_IN_DATABASE use fixed names that isDatabaseFilePresent,
                // initialize and the loaders read; every other type becomes s3-<label>.json.
                if(pathKey.equals("BARCODE")){
                    String file_path = prefs.getContext().getFilesDir().getPath() + "/encrypted_database_products_1";
                    file = new File(file_path);}
                else if(pathKey.equals("PRODUCTS_DB_VERSION")){
                    String file_path = prefs.getContext().getFilesDir().getPath() + "/productDB_version";
                    file = new File(file_path);}
                else if(pathKey.equals("FUNCTION_TAGGING")){
                    String file_path = prefs.getContext().getFilesDir().getPath() + "/database_function_tagging.json";
                    file = new File(file_path);}
                else if(pathKey.equals("COSMETIC_PRODUCT_NOT_IN_DATABASE")){
                    String file_path = prefs.getContext().getFilesDir().getPath() + "/pop_up_barcode_v1";
                    file = new File(file_path);}
                else
                    file = new File(prefs.getContext().getFilesDir(), "s3-" + getFileKeyLabel(key1) + ".json");
                S3Object object = null;
                // Keys that still hold the literal _%s.gz template skip the request entirely:
                // object stays null and the not-modified branch below runs. e.g.
                // live-combined/productDB_%s.gz matches, live-combined/productDB_5.6.2.4.gz does
                // not.
                boolean checkProductDB = key1.matches(".*_%s.gz");
                String result = "";
                boolean isSaved = true;
                if(!checkProductDB) {
                    String eTag ="";

                    // The stored ETag is looked up only when the local file exists.
                    if (file.exists()) {
                        eTag = prefs.getETagByType(pathKey);
                        DebugLogger.info(logTag, "Etag check 100:123 "+getFileKeyLabel(key1) + "file exist " + file.exists() + "Etag " +eTag);

                    }

                    AWSCredentialsProvider credentialsProvider = IdentityManager.getDefaultIdentityManager().getCredentialsProvider();
                    final AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, awsRegion);
                    GetObjectRequest getObjectRequest;
                    // For the pop-up type the key passed in is ignored and rebuilt from the
                    // expected database version in preferences.
                    if(pathKey.equals("COSMETIC_PRODUCT_NOT_IN_DATABASE")){
                        String popup_file_name = String.format("live-combined/Pop_up_barcode_%s.gz",prefs.getExpectedDbVersionNo());

                        getObjectRequest = new GetObjectRequest("prod-product-info", popup_file_name);
                    }
                    else
                        getObjectRequest = new GetObjectRequest("prod-product-info", key1);
                    getObjectRequest.withNonmatchingETagConstraint(eTag);
                    getObjectRequest.setGeneralProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            DebugLogger.info(logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
                        }
                    });

                    DebugLogger.info(logTag, "Etag check 22: " + eTag);
                    try {
                        DebugLogger.info(logTag, "Etag check :  31");
                        // The SDK returns null instead of throwing when the object still has the
                        // sent ETag.
                        object = s3.getObject(getObjectRequest);
                        if (object != null)
                            DebugLogger.info(logTag, "Etag check : " + object.getKey());
                    } catch (Exception e) {
                        // Any request error is reported as success with 1 rather than through
                        // onFailure. For BARCODE an existing local file is parsed instead, so the
                        // last saved database is still loaded when the request fails.
                        DebugLogger.debug(logTag, "Exception " + e);
                        if (file.exists() && pathKey.equals("BARCODE")) {
                            String pathName = file.getPath();
                            Log.i(logTag, "parse-barcode Starts in Exception ");
                            boolean successParseJson = false;
                            Log.i(logTag, "parse-barcode Starts in Exception " +e.getLocalizedMessage());

                            successParseJson = parseJsonFile(pathName, DataFileType.kBarcode.getValue());
                            Log.i(logTag, "success parse-barcode from C++");
                            Log.i(logTag, "parse-barcode Ends in Exception");

                            if (successParseJson) {
                                Log.i(logTag, "success parse-barcode encrypt gz");
                                DNAServerManager.barcodeParsed.set(true);
                            } else {
                                Log.i(logTag, "fail to parse-barcode encrypt gz");
                                handleParseFailure(prefs.getContext());
                            }
                            callback.onSuccess("1");
                        }
                        else{
                            callback.onSuccess("1");
                        }
                        return;
                    }
                }
                // Reached when the object is unchanged or the request was skipped: an existing
                // barcode file is parsed again so barcodeParsed can become true in this process;
                // other types just report 1.
                if (object == null) {
                    Log.i(logTag, "pathKey " + pathKey);
                    if (file.exists() && pathKey.equals("BARCODE")) {
                        String pathName = file.getPath();
                        Log.i(logTag, "parse-barcode Starts 1");
                        boolean successParseJson = parseJsonFile(pathName, DataFileType.kBarcode.getValue());
                        Log.i(logTag, "success parse-barcode from C++");
                        Log.i(logTag, "parse-barcode Ends 1");
                        if (successParseJson) {
                            Log.i(logTag, "success parse-barcode encrypt gz");
                            DNAServerManager.barcodeParsed.set(true);
                        } else {
                            handleParseFailure(prefs.getContext());
                        }
                        callback.onSuccess("1");
                    }
                    else{
                        callback.onSuccess("1");
                    }
                    return;
                }

                try {
                    // The whole barcode body is read into memory and handed to the native save
                    // with encryption, then parsed from the saved file.
                    if (pathKey.equals("BARCODE")) {
                        InputStream inputStream = object.getObjectContent();
                        byte[] byteArray = IOUtils.toByteArray(inputStream);
                        if (byteArray.length > 0) {
                            if (save(file.getPath(), byteArray, byteArray.length, false, true)) {
                                Log.i(logTag, "successfully to save barcode encrypt gz");
                                Log.i(logTag, "parseJson 3");
                                Log.i(logTag, "parse-barcode Starts 2");

                                boolean parseResult = parseJsonFile(file.getPath(), DataFileType.kBarcode.getValue());
                                Log.i(logTag, "success parse-barcode from C++");
                                Log.i(logTag, "parse-barcode Ends 2");
                                if (parseResult) {
                                    Log.i(logTag, "successfully to parse-barcode encrypt gz");
                                    DNAServerManager.barcodeParsed.set(true);
                                    isSaved = true;
                                } else {
                                    handleParseFailure(prefs.getContext());
                                    isSaved = false;
                                }
                            }else{
                                // A failed save retries with retryCount + 1 on a new thread with
                                // the same callback; this thread returns without calling it, and
                                // the finally block still closes the object.
                                if (retryCount < maxDownloadRetries) {
                                    downloadS3Object(prefs.getContext(),pathKey, key1, retryCount + 1, callback);
                                    inputStream.close();
                                    return;
                                }
                                handleParseFailure(prefs.getContext());
                                isSaved = false;
                            }
                        }else{
                            // An empty body retries in the same way until the retry limit, after
                            // which isSaved turns false.
                            if(retryCount < maxDownloadRetries){
                                downloadS3Object(prefs.getContext(),pathKey, key1, retryCount + 1, callback);
                                inputStream.close();
                                return;
                            }
                            handleParseFailure(prefs.getContext());
                            isSaved = false;
                        }
                        inputStream.close();
                    }else if (!pathKey.equals("PRODUCTS_DB_VERSION")){
                        byte[] buffer = new byte[1024];
                        GZIPInputStream gzi = new GZIPInputStream(object.getObjectContent());
                        FileOutputStream outputStream = new FileOutputStream(file);

                        int n;
                        while ((n = gzi.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, n);
                        }
                        gzi.close();

                        outputStream.close();
                    }else{
                        // The version JSON is saved without encryption; an empty body or a failed
                        // save sets isSaved to false.
                        InputStream inputStream = object.getObjectContent();
                        byte[] byteArray = IOUtils.toByteArray(inputStream);
                        isSaved = byteArray.length > 0 && save(file.getPath(), byteArray, byteArray.length, false, false);
                    }

                    // The new ETag is stored under the type name only when the data was saved, so
                    // data that failed to save is fetched again next time, and the result then
                    // stays empty.
                    if (isSaved) {
                        result = "0";
                        String new_etag = object.getObjectMetadata().getETag();
                        prefs.setETagByType(pathKey, new_etag);
                        DebugLogger.verbose(logTag, "E Tag pathKey: " +  pathKey + " E tag :" + new_etag);
                    }
                    callback.onSuccess(result);
                } catch (IOException e) {
                    // Only an IOException while reading or writing reaches onFailure.
                    e.printStackTrace();
                    callback.onFailure(e);
                } finally {
                    try {object.close();} catch (IOException e) {e.printStackTrace();}
                }

            }
        }).start();
    }

    /**
     * Parses a file with both flag arguments true, sample id default and an empty product-database
     * version.
     */
    static public boolean parseJsonFile(String file_location, int fileType){
        return parseJson(file_location, fileType, true, true, "default", "");
    }


    public static DatabaseVersionNumber subtractVersions(DatabaseVersionNumber version1, DatabaseVersionNumber version2) {
        DatabaseVersionNumber difference = new DatabaseVersionNumber();
        int yearDiff = version1.getYear() - version2.getYear();
        int monthDiff = version1.getMonth() - version2.getMonth();
        int majorDiff = version1.getMajor() - version2.getMajor();
        int minorDiff = version1.getMinor() - version2.getMinor();

        difference.setYear(yearDiff);
        difference.setMonth(monthDiff);
        difference.setMajor(majorDiff);
        difference.setMinor(minorDiff);

        return difference;

    }
    /**
     * Reads DataUpdateInterval from the downloaded app config and returns it in milliseconds; a
     * missing file, a missing field or a read error gives 0.
     */
    public static long getAppConfigUpdateInterval(Context context){
        long dataUpdateInterval = 0;
        File file = new File(context.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.appConfigFileKey) + ".json");

        if(file.exists()) {
            DebugLogger.info(logTag, "AWSS3_PATH_APP_CONFIG file exist");

            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    if (name.equals("DataUpdateInterval")) {
                        // The field is in seconds: 3600 becomes 3,600,000 ms. The return inside
                        // the try still closes the reader through try-with-resources.
                        dataUpdateInterval = jsonReader.nextLong() * 1000;
                        DebugLogger.info(logTag, "AWSS3_PATH_APP_CONFIG interval : " + dataUpdateInterval);
                        return dataUpdateInterval;
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } catch (Exception e) {
                DebugLogger.debug(logTag, "AWSS3_PATH_APP_CONFIG exception : " + e);
            }

        }else{
            DebugLogger.info(logTag, "AWSS3_PATH_APP_CONFIG file not exist");
        }
        return dataUpdateInterval;
    }

    /**
     * Reads the search-optimisation JSON with Gson; a missing or unreadable file gives null, with
     * no bundled fallback in this method.
     */
    static public SearchOptimization loadSearchOptimisation(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.searchOptimisationFileKey) + ".json");
        SearchOptimization dataForOptimisation ;

        if(file.exists()){
            DebugLogger.info(logTag, "SearchOptimization file exist");
            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                Gson gson = new Gson();

                dataForOptimisation = gson.fromJson(jsonReader, SearchOptimization.class);
                return dataForOptimisation;
            } catch (Exception e) {
                DebugLogger.debug(logTag, "SearchOptimization exception : " + e);
            }
        }else {
            DebugLogger.info(logTag, "SearchOptimization file not exist");

        }

        return null;
    }


    /**
     * Reads the cosmetic allergen list. When the file is missing, the bundled resource is copied
     * to the same path and parsed, so later calls read that copy until a download replaces it; a
     * present but unreadable file gives null.
     */
    static public CosmeticAllergens loadCosmeticAllergens(Context context){
        File file = new File(context.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.skincareAllergenFileKey) + ".json");
        if(file.exists()){
            DebugLogger.info(logTag, "CosmeticAllergens file exist");

            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();

                return gson.fromJson(reader, CosmeticAllergens.class);

            } catch (Exception e) {
                DebugLogger.debug(logTag, "CosmeticAllergens exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "CosmeticAllergens file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(context.getResources().openRawResource(R.raw.database_skincare_allergen), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "CosmeticAllergens local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, CosmeticAllergens.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "CosmeticAllergens local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "CosmeticAllergens local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "CosmeticAllergens local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "CosmeticAllergens local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * Reads the files/pop_up_barcode_v1 path that downloadS3Object writes for
     * COSMETIC_PRODUCT_NOT_IN_DATABASE, copying the bundled resource there first when the file is
     * missing.
     */
    static public CosmeticNotInDatabase loadCosmeticNotInDatabase(Context context){
        File file = new File(context.getFilesDir(), "pop_up_barcode_v1");
        if(file.exists()){
            DebugLogger.info(logTag, "cosmetic barcode popup file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                return gson.fromJson(reader, CosmeticNotInDatabase.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "cosmetic barcode popup exception : " + e);
            }
        }else {
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(context.getResources().openRawResource(R.raw.pop_up_barcode_v1), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "cosmetic barcode popup");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, CosmeticNotInDatabase.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "cosmetic barcode popup parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "cosmetic barcode popup FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "cosmetic barcode popup IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "cosmetic barcode popup exception : " + e1);
            }
        }
        return null;
    }



    /**
     * Reads an array of string arrays into lists of alternating key and description, e.g.
     * [["a","x","b","y"]] gives one list a, x, b, y. Strings are read in pairs, so an inner array
     * with an odd count throws and the method returns null. A missing file is filled from the
     * bundled resource first.
     */
    static public ArrayList<ArrayList<String>> loadFunctionDescription(Context activity){

        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.functionDescriptionFileKey) + ".json");
        ArrayList<ArrayList<String>> dataArray ;

        if(file.exists()){
            DebugLogger.info(logTag, "FunctionDescription file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                dataArray = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginArray();
                    ArrayList<String> data = new ArrayList<>();
                    while (reader.hasNext()) {
                        String key = reader.nextString();
                        String description = reader.nextString();
                        data.add(key);data.add(description);
                    }
                    dataArray.add(data);
                    reader.endArray();
                }
                reader.endArray();
                return dataArray;
            } catch (Exception e) {
                DebugLogger.debug(logTag, "FunctionDescription exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "FunctionDescription file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(activity.getResources().openRawResource(R.raw.function_description), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "FunctionDescription local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        dataArray = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginArray();
                            ArrayList<String> data = new ArrayList<>();
                            while (reader.hasNext()) {
                                String key = reader.nextString();
                                String description = reader.nextString();
                                data.add(key);
                                data.add(description);
                            }
                            dataArray.add(data);
                            reader.endArray();
                        }
                        reader.endArray();
                        return dataArray;
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "FunctionDescription local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "FunctionDescription local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "FunctionDescription local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "FunctionDescription local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * Reads the files/database_function_tagging.json path written by downloadS3Object for
     * FUNCTION_TAGGING, copying the bundled tagging resource there when the file is missing.
     */
    static public FunctionTagging loadFunctionTagging(Context context){
        File file = new File(context.getFilesDir(), "database_function_tagging.json");
        if(file.exists()){
            DebugLogger.info(logTag, "FunctionTagging file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                return gson.fromJson(reader, FunctionTagging.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "FunctionTagging exception : " + e);
            }
        }else {
            DebugLogger.info(logTag, "FunctionTagging file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(context.getResources().openRawResource(R.raw.database_function_tagging), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "FunctionTagging local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, FunctionTagging.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "FunctionTagging local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "FunctionTagging local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "FunctionTagging local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "FunctionTagging local file exception : " + e1);
            }
        }
        return null;
    }


    /**
     * Same array-of-pairs format and copy-when-missing behaviour as loadFunctionDescription, for
     * category descriptions.
     */
    static public ArrayList<ArrayList<String>> loadCategoryDescription(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.categoryDescriptionFileKey) + ".json");
        ArrayList<ArrayList<String>> dataArray;
        if(file.exists()){
            DebugLogger.info(logTag, "CategoryDescription file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {

                dataArray = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginArray();
                    ArrayList<String> data = new ArrayList<>();
                    while (reader.hasNext()) {
                        String key = reader.nextString();
                        String description = reader.nextString();
                        data.add(key);data.add(description);
                    }
                    dataArray.add(data);
                    reader.endArray();
                }
                reader.endArray();
                return dataArray;
            } catch (Exception e) {
                DebugLogger.debug(logTag, "CategoryDescription exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "CategoryDescription file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(activity.getResources().openRawResource(R.raw.category_description), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "CategoryDescription local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        dataArray = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginArray();
                            ArrayList<String> data = new ArrayList<>();
                            while (reader.hasNext()) {
                                String key = reader.nextString();
                                String description = reader.nextString();
                                data.add(key);
                                data.add(description);
                            }
                            dataArray.add(data);
                            reader.endArray();
                        }
                        reader.endArray();
                        return dataArray;
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "CategoryDescription local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "CategoryDescription local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "CategoryDescription local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "CategoryDescription local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * Chooses the kid FAQ file when the stored child check is 0 or 1 and the general file for any
     * other value; getChildCheck must not return null, since equals is called on it.
     */
    static public FAQ loadFaqs(Context activity){
        File file;
        boolean kidsFile = PreferenceManager.getInstance().getChildCheck().equals("0") || PreferenceManager.getInstance().getChildCheck().equals("1");
        if(kidsFile)
            file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.faqKidFileKey) + ".json");
        else
            file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.faqFileKey) + ".json");
        if(file.exists()){
            DebugLogger.info(logTag, "FAQs file exist");

            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                Gson gson = new Gson();

                return gson.fromJson(jsonReader, FAQ.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "FAQs exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "FAQs file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(activity.getResources().openRawResource(R.raw.database_faqs), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "FAQs local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, FAQ.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "FAQs local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "FAQs local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "FAQs local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "FAQs local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * Chooses the metal user guide when the band is metal and the standard guide otherwise, then
     * reads it, copying the bundled user_guide resource when the file is missing.
     */
    static public UserGuide.UserGuideData loadUserGuide(Context context){
        File file;
        if(PreferenceManager.getInstance().isMetalBand())
            file = new File(context.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.userGuideMetalFileKey) + ".json");
        else
            file = new File(context.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.userGuideFileKey) + ".json");
        if(file.exists()){
            DebugLogger.info(logTag, "user guide file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                return gson.fromJson(reader, UserGuide.UserGuideData.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "user guide exception : " + e);
            }
        }else {
            DebugLogger.info(logTag, "user guide file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(context.getResources().openRawResource(R.raw.user_guide), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "user guide local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, UserGuide.UserGuideData.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "user guide local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "user guide local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "user guide local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "user guide local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * General genetic reports; the same as loadGeneticReportsByType with type 1.
     */
    static public GeneticReports loadGeneticReports(Context activity){
       return loadGeneticReportsByType(activity, "1");
    }
    /**
     * No bundled fallback here: a missing or unreadable file gives null.
     */
    static public SkinNeedsPopup loadSkinNeedsPopup(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.skinNeedsPopupFileKey) + ".json");
        if(file.exists()){
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                return gson.fromJson(reader, SkinNeedsPopup.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "SkinNeedsPopup exception : " + e);
            }
        }else
            DebugLogger.debug(logTag, "SkinNeedsPopup file not exist");

        return null;
    }
    /**
     * Type 1 reads the general genetic report, type 2 the skincare one, and any other value the
     * general file; the bundled resource copied on a missing file follows the same choice.
     */
    static public GeneticReports loadGeneticReportsByType(Context activity, String type){
        File file;
        if(type.equals("1"))
            file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.geneticReportFileKey) + ".json");
        else if(type.equals("2"))
            file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.skincareGeneticFileKey) + ".json");
        else
            file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.geneticReportFileKey) + ".json");


        if(file.exists()){
            DebugLogger.info(logTag, "geneticReports file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                Gson gson = new Gson();
                return gson.fromJson(reader, GeneticReports.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "geneticReports exception : " + e);
            }
        }else {
            DebugLogger.info(logTag, "geneticReports file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                int fileId = R.raw.database_genetic_report_v3;
                if(type.equals("1"))
                    fileId = R.raw.database_genetic_report_v3;
                else if(type.equals("2"))
                    fileId = R.raw.database_skincare_genetic;
                IOUtils.copy(type.equals("1") ? activity.getResources().openRawResource(fileId) : type.equals("2") ? activity.getResources().openRawResource(fileId): activity.getResources().openRawResource(fileId), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "geneticReports local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, GeneticReports.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "geneticReports local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "geneticReports local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "geneticReports local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "geneticReports local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * Kid genetic reports, with the bundled kid resource copied when the file is missing.
     */
    static public GeneticReportsForKids loadGeneticReportsForKids(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.geneticReportKidFileKey) + ".json");

        if(file.exists()){
            DebugLogger.info(logTag, "geneticReports file exist");

            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                Gson gson = new Gson();


                return gson.fromJson(jsonReader, GeneticReportsForKids.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "geneticReports exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "geneticReports file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(activity.getResources().openRawResource(R.raw.database_genetic_report_v3_kid), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "geneticReports local file exist");
                    try (JsonReader reader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();
                        return gson.fromJson(reader, GeneticReportsForKids.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "geneticReports local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "geneticReports local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "geneticReports local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "geneticReports local file exception : " + e1);
            }
        }
        return null;
    }




    /**
     * Shopping-basket mapping with no fallback in this method; copyInitialDatabases places the
     * bundled copy at this path on first install.
     */
    static public ShoppingBasket loadShoppingBasket(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.shoppingBasketFileKey) + ".json");

        if(file.exists()){
            DebugLogger.info(logTag, "shoppingBasket file exist");
            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                Gson gson = new Gson();


                return gson.fromJson(jsonReader, ShoppingBasket.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "shoppingBasket exception : " + e);
            }
        }else {
            DebugLogger.info(logTag, "shoppingBasket file not exist");
        }
        return null;
    }

    /**
     * Reads the about-the-app text in the same way as loadShoppingBasket; the first-install copy
     * also supplies this file.
     */
    static public About loadAboutTheApp(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.aboutAppFileKey) + ".json");
        if(file.exists()){
            DebugLogger.info(logTag, "aboutTheApp file exist");
            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                Gson gson = new Gson();


                return gson.fromJson(jsonReader, About.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "aboutTheApp exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "aboutTheApp file not exist");
        }
        return null;
    }


    /**
     * About-the-band data, copied from the bundled resource when missing; this key is not among
     * those copied at first install.
     */
    static public AboutTheBand loadAboutTheBand(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.aboutBandFileKey) + ".json");

        if(file.exists()){
            DebugLogger.info(logTag, "AboutTHeBand file exist");
            try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {

                Gson gson = new Gson();


                return gson.fromJson(jsonReader, AboutTheBand.class);
            } catch (Exception e) {
                DebugLogger.debug(logTag, "AboutTHeBand exception : " + e);
            }

        }else {
            DebugLogger.info(logTag, "AboutTHeBand file not exist");
            try {
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(activity.getResources().openRawResource(R.raw.database_about_the_band), os);
                os.close();
                if (file.exists()){
                    DebugLogger.info(logTag, "AboutTHeBand local file exist");
                    try (JsonReader jsonReader = new JsonReader(new FileReader(file))) {
                        Gson gson = new Gson();


                        return gson.fromJson(jsonReader, AboutTheBand.class);
                    } catch (Exception e) {
                        DebugLogger.debug(logTag, "AboutTHeBand local file parsing exception : " + e);
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                DebugLogger.debug(logTag, "AboutTHeBand local file FileNotFoundException : " + e2);
            }catch (IOException e3){
                e3.printStackTrace();
                DebugLogger.debug(logTag, "AboutTHeBand local file IOException : " + e3);
            }catch (Exception e1){
                e1.printStackTrace();
                DebugLogger.debug(logTag, "AboutTHeBand local file exception : " + e1);
            }
        }
        return null;
    }

    /**
     * Streams the allergen file into an Allergens object. Only the top-level fields allergens and
     * mapping are read; any other field leaves its value unread, the reader then throws, and the
     * method returns null. A missing file also gives null.
     */
    static public Allergens loadAllergens(Context activity){
        File file = new File(activity.getFilesDir(), "s3-" + getFileKeyLabel(DNAServerManager.allergensFileKey) + ".json");
        Allergens allergens ;

        if(file.exists()){
            DebugLogger.info(logTag, "allergens file exist");
            try (JsonReader reader = new JsonReader(new FileReader(file))) {


                allergens = new Allergens();
                ArrayList<AllergenDTO> _allergens = new ArrayList<AllergenDTO>();
                HashMap<String, String> mapping = new HashMap<String, String>();

                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // allergens is an array of arrays, each inner array alternating a key string
                    // and an array of names, e.g. [["milk",["whey","casein"]]] gives one
                    // AllergenDTO with key milk and two names.
                    if (name.equals("allergens")) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                AllergenDTO allergen = new AllergenDTO();
                                String image = reader.nextString();
                                allergen.setKey(image);

                                ArrayList<String> allergens_names = new ArrayList<String>();
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    allergens_names.add(reader.nextString());
                                }
                                reader.endArray();
                                allergen.setValue(allergens_names);
                                _allergens.add(allergen);
                            }
                            reader.endArray();
                        }
                        reader.endArray();
                    } else if (name.equals("mapping")) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            String value = reader.nextString();
                            mapping.put(key, value);
                        }
                        reader.endObject();
                    }
                }
                reader.endObject();
                allergens.setAllergens(_allergens);
                allergens.setMapping(mapping);

                return allergens;
            } catch (Exception e) {
                DebugLogger.debug(logTag, "Allergens exception : " + e);
            }

        } else {
            DebugLogger.info(logTag, "allergens file not exist");
        }

        return null;
    }

    /**
     * Debug helper that logs a downloaded file's text, with its lines joined without separators.
     */
    public static void logS3FileContent(Context context, String key){
        File file = new File(context.getFilesDir(), "s3-" + getFileKeyLabel(key) + ".json");
        if(file.exists()) {
            DebugLogger.info(logTag, "s3-" + getFileKeyLabel(key) + ".json" + " file exist");
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br   = new BufferedReader(new FileReader(file));
                String               line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
            }
            catch (Exception e) {
                DebugLogger.debug(logTag, "exception : " + e);
            }
            DebugLogger.info(logTag, "path content : " + text);
        }else{
            DebugLogger.info(logTag, "s3-" + getFileKeyLabel(key) + ".json" + " file not exist");
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false; directory must
     * not be null, since delete is called on it after the check.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return directory.delete();
    }

    /**
     * Copies source to target through file channels after creating the parent directories and the
     * target; an existing target is truncated by FileOutputStream and written from offset 0.
     */
    public static void copyFile(File source, File target) throws IOException {
        if (!target.getParentFile().exists())
            target.getParentFile().mkdirs();
        if (!target.exists())
            target.createNewFile();
        FileChannel sourceChannel = null;
        FileChannel targetChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            targetChannel = new FileOutputStream(target).getChannel();
            targetChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
        } finally {
            if (sourceChannel != null)
                sourceChannel.close();
            if (targetChannel != null)
                targetChannel.close();
        }
    }

    /**
     * Deletes everything in the app's data directory except lib, databases and shared_prefs, so
     * user databases and preferences survive. The data directory is found as the parent of the
     * cache directory.
     */
    public static void clearAppDataExceptLib(Context ctx) {

            File cacheDir = ctx.getCacheDir();
            File appDir = new File(cacheDir.getParent());
            if (appDir.exists()) {
                String[] fileNames = appDir.list();
                for (String fileName : fileNames) {
                    if (!fileName.equals("lib") && !fileName.equals("databases") && !fileName.equals("shared_prefs")) {
                        deleteRecursively(new File(appDir, fileName));
                        DebugLogger.info("TAG", "**************** File /data/data/APP_PACKAGE/" + fileName + " DELETED *******************");
                    }
                }
            }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to cacheDir/<key>.jpg, the name loadUserPhoto
     * reads; a null bitmap does nothing and write errors are only printed.
     */
    public static void saveBitmapToCache(Bitmap bitmap, String key, Context context){
        if (bitmap == null) return;

        File fileCacheDir = context.getCacheDir();
        // mkdirs is tried only when the cache directory is missing; if it fails, nothing is
        // written.
        boolean cacheDirReady = !fileCacheDir.exists() ? fileCacheDir.mkdirs() : true;

        String filename = key+".jpg";
        if (cacheDirReady) {
            File imageFile = new File(fileCacheDir, filename);

            // Create the file.
            try {
                OutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches and decodes an image from url on a new thread and reports the bitmap, or null after
     * an IO failure, from that thread. A null or empty url reports null at once on the caller's
     * thread, where callback must be non-null.
     */
    public static void loadBitmapFromUrl(final Context context, final String url, final BitmapCallback callback){
        if(url != null && !url.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        URL url_value = new URL(url);
                        HttpURLConnection connection = (HttpURLConnection) url_value.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        if(input!=null)
                            bitmap = BitmapFactory.decodeStream(input);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(callback != null){
                        callback.onBitmapReady(bitmap);
                    }
                }
            }).start();
            return;
        }
        DebugLogger.info(logTag, "downloadUserPhoto pictureId null / empty");
        callback.onBitmapReady(null);
    }

    /**
     * Receives a decoded bitmap, or null when the URL was empty or the fetch failed.
     */
    public interface BitmapCallback{
        void onBitmapReady(Bitmap bitmap);
    }
    /**
     * onPhotoReady may get a cached or freshly downloaded bitmap, or null with the storage key
     * after a delete; onPhotoFailed reports a missing or forbidden object or a failed delete.
     */
    public interface UserPhotoCallback{
        void onPhotoReady(Bitmap bitmap, String key);

        void onPhotoFailed();
    }

}
