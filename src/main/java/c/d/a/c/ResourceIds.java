/*
 * Holds a fixed table of 435 int constants and 130 int arrays that other code reads directly by
 * field name. Nothing here computes anything at run time; the one static initializer fills every
 * field once, during class initialization. Every field is a blank static final with no initializer
 * at its declaration, so its value exists only after that initializer has run. The int fields hold
 * small values from 0 to 64. The arrays hold much larger int values, drawn from two separate
 * numeric bands. The class has no methods, so callers work with these exact values and array
 * objects.
 */
package c.d.a.c;

/**
 * Because the class is final it cannot be subclassed, so the set of fields is exactly what is
 * declared here. Every member is static, so all readers share one copy of each value and each
 * array, however they reach it.
 */
public final class ResourceIds {
  /**
   * The int fields are blank finals: they get no value here and are set in the static block below.
   * Java requires each blank static final to be assigned exactly once there. Adding a field
   * without a matching assignment, or assigning one twice, is a compile error, so a declaration
   * and its assignment must always be edited together.
   */
  public static final int attrIndex001;

  /**
   * These fields are assigned in a static block rather than initialized with a constant
   * expression, so they are not constant variables in the language's sense. The compiler does not
   * inline their values into other classes; every read goes through the field at run time. For the
   * same reason, none of them can serve as a case label in a switch statement.
   */
  public static final int attrIndex002;

  /**
   * Reading any one of these fields from another class triggers initialization of the whole class.
   * That first read therefore runs every assignment in the static block and builds all 130 arrays,
   * not just the value it asked for. Later reads find the class already initialized and do no
   * further work.
   */
  public static final int attrIndex003;

  public static final int attrIndex004;

  public static final int attrIndex005;

  public static final int attrIndex006;

  public static final int attrIndex007;

  public static final int attrIndex008;

  public static final int attrIndex009;

  public static final int attrIndex010;

  /**
   * attrIndex011 is one of many int fields whose value is 0, and values repeat freely across
   * fields. Two distinct fields may therefore compare equal, and a value cannot be mapped back to
   * a single field name.
   */
  public static final int attrIndex011;

  public static final int attrIndex012;

  public static final int attrIndex013;

  public static final int attrIndex014;

  public static final int attrIndex015;

  public static final int attrIndex016;

  public static final int attrIndex017;

  public static final int attrIndex018;

  public static final int attrIndex019;

  public static final int attrIndex020;

  public static final int attrIndex021;

  public static final int attrIndex022;

  public static final int attrIndex023;

  public static final int attrIndex024;

  public static final int attrIndex025;

  public static final int attrIndex026;

  public static final int attrIndex027;

  public static final int attrIndex028;

  public static final int attrIndex029;

  public static final int attrIndex030;

  public static final int attrIndex031;

  public static final int attrIndex032;

  public static final int attrIndex033;

  public static final int attrIndex034;

  public static final int attrIndex035;

  public static final int attrIndex036;

  public static final int attrIndex037;

  public static final int attrIndex038;

  public static final int attrIndex039;

  public static final int attrIndex040;

  public static final int attrIndex041;

  public static final int attrIndex042;

  public static final int attrIndex043;

  public static final int attrIndex044;

  public static final int attrIndex045;

  public static final int attrIndex046;

  public static final int attrIndex047;

  public static final int attrIndex048;

  public static final int attrIndex049;

  public static final int attrIndex050;

  public static final int attrIndex051;

  public static final int attrIndex052;

  public static final int attrIndex053;

  public static final int attrIndex054;

  public static final int attrIndex055;

  public static final int attrIndex056;

  public static final int attrIndex057;

  public static final int attrIndex058;

  public static final int attrIndex059;

  public static final int attrIndex060;

  public static final int attrIndex061;

  public static final int attrIndex062;

  public static final int attrIndex063;

  public static final int attrIndex064;

  public static final int attrIndex065;

  public static final int attrIndex066;

  public static final int attrIndex067;

  public static final int attrIndex068;

  public static final int attrIndex069;

  public static final int attrIndex070;

  public static final int attrIndex071;

  public static final int attrIndex072;

  public static final int attrIndex073;

  public static final int attrIndex074;

  public static final int attrIndex075;

  public static final int attrIndex076;

  public static final int attrIndex077;

  public static final int attrIndex078;

  public static final int attrIndex079;

  public static final int attrIndex080;

  public static final int attrIndex081;

  public static final int attrIndex082;

  public static final int attrIndex083;

  public static final int attrIndex084;

  public static final int attrIndex085;

  public static final int attrIndex086;

  public static final int attrIndex087;

  public static final int attrIndex088;

  public static final int attrIndex089;

  public static final int attrIndex090;

  public static final int attrIndex091;

  public static final int attrIndex092;

  public static final int attrIndex093;

  public static final int attrIndex094;

  public static final int attrIndex095;

  public static final int attrIndex096;

  public static final int attrIndex097;

  public static final int attrIndex098;

  public static final int attrIndex099;

  public static final int attrIndex100;

  public static final int attrIndex101;

  public static final int attrIndex102;

  public static final int attrIndex103;

  public static final int attrIndex104;

  public static final int attrIndex105;

  public static final int attrIndex106;

  public static final int attrIndex107;

  public static final int attrIndex108;

  public static final int attrIndex109;

  public static final int attrIndex110;

  public static final int attrIndex111;

  public static final int attrIndex112;

  public static final int attrIndex113;

  public static final int attrIndex114;

  public static final int attrIndex115;

  public static final int attrIndex116;

  public static final int attrIndex117;

  public static final int attrIndex118;

  public static final int attrIndex119;

  public static final int attrIndex120;

  public static final int attrIndex121;

  public static final int attrIndex122;

  public static final int attrIndex123;

  public static final int attrIndex124;

  public static final int attrIndex125;

  public static final int attrIndex126;

  public static final int attrIndex127;

  public static final int attrIndex128;

  public static final int attrIndex129;

  public static final int attrIndex130;

  public static final int attrIndex131;

  public static final int attrIndex132;

  public static final int attrIndex133;

  public static final int attrIndex134;

  public static final int attrIndex135;

  public static final int attrIndex136;

  public static final int attrIndex137;

  public static final int attrIndex138;

  public static final int attrIndex139;

  public static final int attrIndex140;

  public static final int attrIndex141;

  public static final int attrIndex142;

  public static final int attrIndex143;

  public static final int attrIndex144;

  public static final int attrIndex145;

  public static final int attrIndex146;

  public static final int attrIndex147;

  public static final int attrIndex148;

  public static final int attrIndex149;

  public static final int attrIndex150;

  public static final int attrIndex151;

  public static final int attrIndex152;

  public static final int attrIndex153;

  public static final int attrIndex154;

  public static final int attrIndex155;

  public static final int attrIndex156;

  public static final int attrIndex157;

  public static final int attrIndex158;

  public static final int attrIndex159;

  public static final int attrIndex160;

  public static final int attrIndex161;

  public static final int attrIndex162;

  public static final int attrIndex163;

  public static final int attrIndex164;

  public static final int attrIndex165;

  public static final int attrIndex166;

  public static final int attrIndex167;

  public static final int attrIndex168;

  public static final int attrIndex169;

  public static final int attrIndex170;

  public static final int attrIndex171;

  public static final int attrIndex172;

  public static final int attrIndex173;

  public static final int attrIndex174;

  public static final int attrIndex175;

  public static final int attrIndex176;

  public static final int attrIndex177;

  public static final int attrIndex178;

  public static final int attrIndex179;

  public static final int attrIndex180;

  public static final int attrIndex181;

  public static final int attrIndex182;

  public static final int attrIndex183;

  public static final int attrIndex184;

  public static final int attrIndex185;

  public static final int attrIndex186;

  public static final int attrIndex187;

  public static final int attrIndex188;

  public static final int attrIndex189;

  public static final int attrIndex190;

  public static final int attrIndex191;

  public static final int attrIndex192;

  public static final int attrIndex193;

  public static final int attrIndex194;

  public static final int attrIndex195;

  public static final int attrIndex196;

  public static final int attrIndex197;

  public static final int attrIndex198;

  public static final int attrIndex199;

  public static final int attrIndex200;

  public static final int attrIndex201;

  public static final int attrIndex202;

  public static final int attrIndex203;

  public static final int attrIndex204;

  public static final int attrIndex205;

  public static final int attrIndex206;

  public static final int attrIndex207;

  public static final int attrIndex208;

  public static final int attrIndex209;

  public static final int attrIndex210;

  public static final int attrIndex211;

  public static final int attrIndex212;

  public static final int attrIndex213;

  public static final int attrIndex214;

  public static final int attrIndex215;

  public static final int attrIndex216;

  public static final int attrIndex217;

  public static final int attrIndex218;

  public static final int attrIndex219;

  public static final int attrIndex220;

  public static final int attrIndex221;

  public static final int attrIndex222;

  public static final int attrIndex223;

  public static final int attrIndex224;

  public static final int attrIndex225;

  /**
   * From attrIndex226 on, the values 57 through 64 appear on every ninth field: 226, 235, 244,
   * 253, 262, 271, 280 and 289. This regularity exists only in the stored numbers. Nothing in this
   * class depends on it, so changing one of them does not require changing the others.
   */
  public static final int attrIndex226;

  public static final int attrIndex227;

  public static final int attrIndex228;

  public static final int attrIndex229;

  public static final int attrIndex230;

  public static final int attrIndex231;

  public static final int attrIndex232;

  public static final int attrIndex233;

  public static final int attrIndex234;

  public static final int attrIndex235;

  public static final int attrIndex236;

  public static final int attrIndex237;

  public static final int attrIndex238;

  public static final int attrIndex239;

  public static final int attrIndex240;

  public static final int attrIndex241;

  public static final int attrIndex242;

  public static final int attrIndex243;

  public static final int attrIndex244;

  public static final int attrIndex245;

  public static final int attrIndex246;

  public static final int attrIndex247;

  public static final int attrIndex248;

  public static final int attrIndex249;

  public static final int attrIndex250;

  public static final int attrIndex251;

  public static final int attrIndex252;

  public static final int attrIndex253;

  public static final int attrIndex254;

  public static final int attrIndex255;

  public static final int attrIndex256;

  public static final int attrIndex257;

  public static final int attrIndex258;

  public static final int attrIndex259;

  public static final int attrIndex260;

  public static final int attrIndex261;

  public static final int attrIndex262;

  public static final int attrIndex263;

  public static final int attrIndex264;

  public static final int attrIndex265;

  public static final int attrIndex266;

  public static final int attrIndex267;

  public static final int attrIndex268;

  public static final int attrIndex269;

  public static final int attrIndex270;

  public static final int attrIndex271;

  public static final int attrIndex272;

  public static final int attrIndex273;

  public static final int attrIndex274;

  public static final int attrIndex275;

  public static final int attrIndex276;

  public static final int attrIndex277;

  public static final int attrIndex278;

  public static final int attrIndex279;

  public static final int attrIndex280;

  public static final int attrIndex281;

  public static final int attrIndex282;

  public static final int attrIndex283;

  public static final int attrIndex284;

  public static final int attrIndex285;

  public static final int attrIndex286;

  public static final int attrIndex287;

  public static final int attrIndex288;

  /**
   * attrIndex289 holds the largest int value in the table, 64, and attrIndex280 holds the next
   * largest, 63. Every int field lies between 0 and 64, and no field holds 55 or 56, so the values
   * do not cover that range without gaps.
   */
  public static final int attrIndex289;

  public static final int attrIndex290;

  public static final int attrIndex291;

  public static final int attrIndex292;

  public static final int attrIndex293;

  public static final int attrIndex294;

  public static final int attrIndex295;

  public static final int attrIndex296;

  public static final int attrIndex297;

  public static final int attrIndex298;

  public static final int attrIndex299;

  public static final int attrIndex300;

  public static final int attrIndex301;

  public static final int attrIndex302;

  public static final int attrIndex303;

  public static final int attrIndex304;

  public static final int attrIndex305;

  public static final int attrIndex306;

  public static final int attrIndex307;

  public static final int attrIndex308;

  public static final int attrIndex309;

  public static final int attrIndex310;

  public static final int attrIndex311;

  public static final int attrIndex312;

  public static final int attrIndex313;

  public static final int attrIndex314;

  public static final int attrIndex315;

  public static final int attrIndex316;

  public static final int attrIndex317;

  public static final int attrIndex318;

  public static final int attrIndex319;

  public static final int attrIndex320;

  public static final int attrIndex321;

  public static final int attrIndex322;

  public static final int attrIndex323;

  public static final int attrIndex324;

  public static final int attrIndex325;

  public static final int attrIndex326;

  public static final int attrIndex327;

  public static final int attrIndex328;

  public static final int attrIndex329;

  public static final int attrIndex330;

  public static final int attrIndex331;

  public static final int attrIndex332;

  public static final int attrIndex333;

  public static final int attrIndex334;

  public static final int attrIndex335;

  public static final int attrIndex336;

  public static final int attrIndex337;

  public static final int attrIndex338;

  public static final int attrIndex339;

  public static final int attrIndex340;

  public static final int attrIndex341;

  public static final int attrIndex342;

  public static final int attrIndex343;

  public static final int attrIndex344;

  public static final int attrIndex345;

  public static final int attrIndex346;

  public static final int attrIndex347;

  public static final int attrIndex348;

  public static final int attrIndex349;

  public static final int attrIndex350;

  public static final int attrIndex351;

  public static final int attrIndex352;

  public static final int attrIndex353;

  public static final int attrIndex354;

  public static final int attrIndex355;

  public static final int attrIndex356;

  public static final int attrIndex357;

  public static final int attrIndex358;

  public static final int attrIndex359;

  public static final int attrIndex360;

  public static final int attrIndex361;

  public static final int attrIndex362;

  public static final int attrIndex363;

  public static final int attrIndex364;

  public static final int attrIndex365;

  public static final int attrIndex366;

  public static final int attrIndex367;

  public static final int attrIndex368;

  public static final int attrIndex369;

  public static final int attrIndex370;

  public static final int attrIndex371;

  public static final int attrIndex372;

  public static final int attrIndex373;

  public static final int attrIndex374;

  public static final int attrIndex375;

  public static final int attrIndex376;

  public static final int attrIndex377;

  public static final int attrIndex378;

  public static final int attrIndex379;

  public static final int attrIndex380;

  public static final int attrIndex381;

  public static final int attrIndex382;

  public static final int attrIndex383;

  public static final int attrIndex384;

  public static final int attrIndex385;

  public static final int attrIndex386;

  public static final int attrIndex387;

  public static final int attrIndex388;

  public static final int attrIndex389;

  public static final int attrIndex390;

  public static final int attrIndex391;

  public static final int attrIndex392;

  public static final int attrIndex393;

  public static final int attrIndex394;

  public static final int attrIndex395;

  public static final int attrIndex396;

  public static final int attrIndex397;

  public static final int attrIndex398;

  public static final int attrIndex399;

  public static final int attrIndex400;

  public static final int attrIndex401;

  public static final int attrIndex402;

  public static final int attrIndex403;

  public static final int attrIndex404;

  public static final int attrIndex405;

  public static final int attrIndex406;

  public static final int attrIndex407;

  public static final int attrIndex408;

  public static final int attrIndex409;

  public static final int attrIndex410;

  public static final int attrIndex411;

  public static final int attrIndex412;

  public static final int attrIndex413;

  public static final int attrIndex414;

  public static final int attrIndex415;

  public static final int attrIndex416;

  public static final int attrIndex417;

  public static final int attrIndex418;

  public static final int attrIndex419;

  public static final int attrIndex420;

  public static final int attrIndex421;

  public static final int attrIndex422;

  public static final int attrIndex423;

  public static final int attrIndex424;

  public static final int attrIndex425;

  public static final int attrIndex426;

  public static final int attrIndex427;

  public static final int attrIndex428;

  public static final int attrIndex429;

  public static final int attrIndex430;

  public static final int attrIndex431;

  public static final int attrIndex432;

  public static final int attrIndex433;

  public static final int attrIndex434;

  /**
   * attrIndex435 is the last of the int fields, which are numbered 001 through 435 without gaps.
   * The numbers are only part of ordinary identifiers, so the compiler neither checks nor enforces
   * the sequence; a renamed or inserted field is accepted as long as it is assigned exactly once
   * below.
   */
  public static final int attrIndex435;

  /**
   * The array fields are final only as references. No code can replace an array with another, but
   * its elements can still be written by any code holding it. Such a write is seen by every other
   * reader, because all readers share the one object created in the static block.
   */
  public static final int[] attrSet001;

  /**
   * attrSet002 holds the single value 16842931, which also opens attrSet040 and attrSet062. Values
   * can recur across sets, but sets never share storage, since each is built by its own array
   * creation expression. A write to one set's element leaves the same value in the other sets
   * untouched.
   */
  public static final int[] attrSet002;

  public static final int[] attrSet003;

  /**
   * attrSet004 is created with new int[0], while the other empty sets use an empty brace list.
   * Both forms give a zero-length array, so its length is 0 and reading any index, even 0, throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] attrSet004;

  public static final int[] attrSet005;

  public static final int[] attrSet006;

  public static final int[] attrSet007;

  /**
   * attrSet008 and attrSet111 hold the same six values in the same order, and attrSet073 and
   * attrSet074 hold the same two. They are still separate arrays, so Arrays.equals reports each
   * pair equal while == reports them different. Changing an element of one array leaves its twin
   * unchanged.
   */
  public static final int[] attrSet008;

  public static final int[] attrSet009;

  public static final int[] attrSet010;

  public static final int[] attrSet011;

  public static final int[] attrSet012;

  public static final int[] attrSet013;

  public static final int[] attrSet014;

  public static final int[] attrSet015;

  public static final int[] attrSet016;

  public static final int[] attrSet017;

  public static final int[] attrSet018;

  public static final int[] attrSet019;

  public static final int[] attrSet020;

  public static final int[] attrSet021;

  public static final int[] attrSet022;

  public static final int[] attrSet023;

  public static final int[] attrSet024;

  public static final int[] attrSet025;

  public static final int[] attrSet026;

  public static final int[] attrSet027;

  public static final int[] attrSet028;

  public static final int[] attrSet029;

  public static final int[] attrSet030;

  public static final int[] attrSet031;

  public static final int[] attrSet032;

  public static final int[] attrSet033;

  public static final int[] attrSet034;

  public static final int[] attrSet035;

  public static final int[] attrSet036;

  public static final int[] attrSet037;

  public static final int[] attrSet038;

  public static final int[] attrSet039;

  public static final int[] attrSet040;

  public static final int[] attrSet041;

  public static final int[] attrSet042;

  public static final int[] attrSet043;

  public static final int[] attrSet044;

  public static final int[] attrSet045;

  public static final int[] attrSet046;

  public static final int[] attrSet047;

  public static final int[] attrSet048;

  public static final int[] attrSet049;

  public static final int[] attrSet050;

  public static final int[] attrSet051;

  public static final int[] attrSet052;

  public static final int[] attrSet053;

  public static final int[] attrSet054;

  public static final int[] attrSet055;

  public static final int[] attrSet056;

  public static final int[] attrSet057;

  public static final int[] attrSet058;

  public static final int[] attrSet059;

  public static final int[] attrSet060;

  public static final int[] attrSet061;

  public static final int[] attrSet062;

  public static final int[] attrSet063;

  public static final int[] attrSet064;

  public static final int[] attrSet065;

  public static final int[] attrSet066;

  public static final int[] attrSet067;

  public static final int[] attrSet068;

  public static final int[] attrSet069;

  public static final int[] attrSet070;

  public static final int[] attrSet071;

  public static final int[] attrSet072;

  public static final int[] attrSet073;

  public static final int[] attrSet074;

  public static final int[] attrSet075;

  public static final int[] attrSet076;

  public static final int[] attrSet077;

  public static final int[] attrSet078;

  public static final int[] attrSet079;

  public static final int[] attrSet080;

  public static final int[] attrSet081;

  public static final int[] attrSet082;

  public static final int[] attrSet083;

  public static final int[] attrSet084;

  public static final int[] attrSet085;

  public static final int[] attrSet086;

  public static final int[] attrSet087;

  public static final int[] attrSet088;

  public static final int[] attrSet089;

  public static final int[] attrSet090;

  public static final int[] attrSet091;

  public static final int[] attrSet092;

  public static final int[] attrSet093;

  public static final int[] attrSet094;

  public static final int[] attrSet095;

  public static final int[] attrSet096;

  public static final int[] attrSet097;

  public static final int[] attrSet098;

  public static final int[] attrSet099;

  public static final int[] attrSet100;

  public static final int[] attrSet101;

  public static final int[] attrSet102;

  public static final int[] attrSet103;

  public static final int[] attrSet104;

  public static final int[] attrSet105;

  public static final int[] attrSet106;

  public static final int[] attrSet107;

  public static final int[] attrSet108;

  public static final int[] attrSet109;

  public static final int[] attrSet110;

  public static final int[] attrSet111;

  public static final int[] attrSet112;

  public static final int[] attrSet113;

  public static final int[] attrSet114;

  public static final int[] attrSet115;

  public static final int[] attrSet116;

  public static final int[] attrSet117;

  public static final int[] attrSet118;

  public static final int[] attrSet119;

  public static final int[] attrSet120;

  public static final int[] attrSet121;

  public static final int[] attrSet122;

  public static final int[] attrSet123;

  public static final int[] attrSet124;

  public static final int[] attrSet125;

  public static final int[] attrSet126;

  public static final int[] attrSet127;

  public static final int[] attrSet128;

  public static final int[] attrSet129;

  /**
   * attrSet130 is the last of the 130 array fields. Counting every creation below, 48 of the
   * arrays are empty, so code that reads an arbitrary set has to check its length before indexing.
   * It cannot assume any set has at least one entry.
   */
  public static final int[] attrSet130;

  static {
    // These statements run top to bottom exactly once, when the class is initialized. No statement
    // reads another field, so reordering them changes no value. Every blank final declared above
    // must still be assigned here exactly once.
    attrIndex001 = 1;
    // attrIndex002 receives 23, while its neighbours receive 1 and 19. Each assignment is a plain
    // literal, not derived from the field's name or from another field. A value therefore cannot
    // be predicted from a name's position, and changing one line affects no other field.
    attrIndex002 = 23;
    attrIndex003 = 19;
    attrIndex004 = 15;
    attrIndex005 = 3;
    attrIndex006 = 6;
    attrIndex007 = 16;
    attrIndex008 = 28;
    attrIndex009 = 2;
    attrIndex010 = 24;
    attrIndex011 = 0;
    attrIndex012 = 16;
    attrIndex013 = 4;
    attrIndex014 = 9;
    attrIndex015 = 17;
    attrIndex016 = 29;
    attrIndex017 = 3;
    attrIndex018 = 25;
    attrIndex019 = 1;
    attrIndex020 = 19;
    attrIndex021 = 5;
    attrIndex022 = 10;
    attrIndex023 = 18;
    attrIndex024 = 30;
    attrIndex025 = 4;
    attrIndex026 = 26;
    attrIndex027 = 0;
    attrIndex028 = 20;
    attrIndex029 = 6;
    attrIndex030 = 0;
    attrIndex031 = 19;
    attrIndex032 = 31;
    attrIndex033 = 5;
    attrIndex034 = 27;
    attrIndex035 = 2;
    attrIndex036 = 0;
    attrIndex037 = 7;
    attrIndex038 = 2;
    attrIndex039 = 20;
    attrIndex040 = 32;
    attrIndex041 = 6;
    attrIndex042 = 28;
    attrIndex043 = 3;
    attrIndex044 = 1;
    attrIndex045 = 8;
    attrIndex046 = 3;
    attrIndex047 = 21;
    attrIndex048 = 33;
    attrIndex049 = 7;
    attrIndex050 = 29;
    attrIndex051 = 4;
    attrIndex052 = 2;
    attrIndex053 = 9;
    attrIndex054 = 4;
    attrIndex055 = 22;
    attrIndex056 = 34;
    attrIndex057 = 8;
    attrIndex058 = 30;
    attrIndex059 = 5;
    attrIndex060 = 1;
    attrIndex061 = 10;
    attrIndex062 = 5;
    attrIndex063 = 23;
    attrIndex064 = 35;
    attrIndex065 = 9;
    attrIndex066 = 31;
    attrIndex067 = 0;
    attrIndex068 = 2;
    attrIndex069 = 0;
    attrIndex070 = 6;
    attrIndex071 = 24;
    attrIndex072 = 36;
    attrIndex073 = 10;
    attrIndex074 = 32;
    attrIndex075 = 1;
    attrIndex076 = 3;
    attrIndex077 = 1;
    attrIndex078 = 7;
    attrIndex079 = 25;
    attrIndex080 = 37;
    attrIndex081 = 0;
    attrIndex082 = 33;
    attrIndex083 = 0;
    attrIndex084 = 4;
    attrIndex085 = 0;
    attrIndex086 = 8;
    attrIndex087 = 0;
    attrIndex088 = 38;
    attrIndex089 = 0;
    attrIndex090 = 34;
    attrIndex091 = 1;
    attrIndex092 = 6;
    attrIndex093 = 1;
    attrIndex094 = 9;
    attrIndex095 = 1;
    attrIndex096 = 39;
    attrIndex097 = 1;
    attrIndex098 = 35;
    attrIndex099 = 2;
    attrIndex100 = 7;
    attrIndex101 = 2;
    attrIndex102 = 10;
    attrIndex103 = 2;
    attrIndex104 = 40;
    attrIndex105 = 2;
    attrIndex106 = 36;
    attrIndex107 = 3;
    attrIndex108 = 8;
    attrIndex109 = 3;
    attrIndex110 = 11;
    attrIndex111 = 3;
    attrIndex112 = 41;
    attrIndex113 = 3;
    attrIndex114 = 37;
    attrIndex115 = 4;
    attrIndex116 = 9;
    attrIndex117 = 4;
    attrIndex118 = 12;
    attrIndex119 = 4;
    attrIndex120 = 42;
    attrIndex121 = 4;
    attrIndex122 = 39;
    attrIndex123 = 5;
    attrIndex124 = 0;
    attrIndex125 = 5;
    attrIndex126 = 13;
    attrIndex127 = 5;
    attrIndex128 = 43;
    attrIndex129 = 5;
    attrIndex130 = 40;
    attrIndex131 = 6;
    attrIndex132 = 1;
    attrIndex133 = 6;
    attrIndex134 = 14;
    attrIndex135 = 6;
    attrIndex136 = 44;
    attrIndex137 = 6;
    attrIndex138 = 41;
    attrIndex139 = 7;
    attrIndex140 = 2;
    attrIndex141 = 7;
    attrIndex142 = 15;
    attrIndex143 = 7;
    attrIndex144 = 45;
    attrIndex145 = 7;
    attrIndex146 = 0;
    attrIndex147 = 8;
    attrIndex148 = 3;
    attrIndex149 = 8;
    attrIndex150 = 16;
    attrIndex151 = 8;
    attrIndex152 = 46;
    attrIndex153 = 8;
    attrIndex154 = 1;
    attrIndex155 = 9;
    attrIndex156 = 4;
    attrIndex157 = 9;
    attrIndex158 = 17;
    attrIndex159 = 9;
    attrIndex160 = 47;
    attrIndex161 = 9;
    attrIndex162 = 2;
    attrIndex163 = 10;
    attrIndex164 = 5;
    attrIndex165 = 10;
    attrIndex166 = 18;
    attrIndex167 = 10;
    attrIndex168 = 48;
    attrIndex169 = 10;
    attrIndex170 = 3;
    attrIndex171 = 11;
    attrIndex172 = 6;
    attrIndex173 = 11;
    attrIndex174 = 19;
    attrIndex175 = 12;
    attrIndex176 = 49;
    attrIndex177 = 11;
    attrIndex178 = 4;
    attrIndex179 = 12;
    attrIndex180 = 7;
    attrIndex181 = 12;
    attrIndex182 = 20;
    attrIndex183 = 14;
    attrIndex184 = 50;
    attrIndex185 = 12;
    attrIndex186 = 5;
    attrIndex187 = 15;
    attrIndex188 = 8;
    attrIndex189 = 13;
    attrIndex190 = 21;
    attrIndex191 = 0;
    attrIndex192 = 51;
    attrIndex193 = 13;
    attrIndex194 = 6;
    attrIndex195 = 16;
    attrIndex196 = 9;
    attrIndex197 = 14;
    attrIndex198 = 0;
    attrIndex199 = 0;
    attrIndex200 = 52;
    attrIndex201 = 14;
    attrIndex202 = 0;
    attrIndex203 = 0;
    attrIndex204 = 0;
    attrIndex205 = 15;
    attrIndex206 = 1;
    attrIndex207 = 1;
    attrIndex208 = 53;
    attrIndex209 = 0;
    attrIndex210 = 15;
    attrIndex211 = 1;
    attrIndex212 = 0;
    attrIndex213 = 1;
    attrIndex214 = 16;
    attrIndex215 = 2;
    attrIndex216 = 2;
    attrIndex217 = 54;
    attrIndex218 = 1;
    attrIndex219 = 16;
    attrIndex220 = 2;
    attrIndex221 = 1;
    attrIndex222 = 2;
    attrIndex223 = 17;
    attrIndex224 = 3;
    attrIndex225 = 3;
    attrIndex226 = 57;
    attrIndex227 = 2;
    attrIndex228 = 3;
    attrIndex229 = 0;
    attrIndex230 = 0;
    attrIndex231 = 3;
    attrIndex232 = 18;
    attrIndex233 = 4;
    attrIndex234 = 4;
    attrIndex235 = 58;
    attrIndex236 = 3;
    attrIndex237 = 0;
    attrIndex238 = 1;
    attrIndex239 = 1;
    attrIndex240 = 4;
    attrIndex241 = 19;
    attrIndex242 = 5;
    attrIndex243 = 5;
    attrIndex244 = 59;
    attrIndex245 = 4;
    attrIndex246 = 1;
    attrIndex247 = 0;
    attrIndex248 = 2;
    attrIndex249 = 5;
    attrIndex250 = 20;
    attrIndex251 = 6;
    attrIndex252 = 6;
    attrIndex253 = 60;
    attrIndex254 = 5;
    attrIndex255 = 2;
    attrIndex256 = 1;
    attrIndex257 = 0;
    attrIndex258 = 6;
    attrIndex259 = 0;
    attrIndex260 = 7;
    attrIndex261 = 7;
    attrIndex262 = 61;
    attrIndex263 = 6;
    attrIndex264 = 3;
    attrIndex265 = 2;
    attrIndex266 = 1;
    attrIndex267 = 10;
    attrIndex268 = 0;
    attrIndex269 = 0;
    attrIndex270 = 8;
    attrIndex271 = 62;
    attrIndex272 = 7;
    attrIndex273 = 4;
    attrIndex274 = 0;
    attrIndex275 = 2;
    attrIndex276 = 11;
    attrIndex277 = 1;
    attrIndex278 = 0;
    attrIndex279 = 9;
    attrIndex280 = 63;
    attrIndex281 = 0;
    attrIndex282 = 5;
    attrIndex283 = 1;
    attrIndex284 = 0;
    attrIndex285 = 0;
    attrIndex286 = 0;
    attrIndex287 = 1;
    attrIndex288 = 10;
    attrIndex289 = 64;
    attrIndex290 = 1;
    attrIndex291 = 6;
    attrIndex292 = 2;
    attrIndex293 = 1;
    attrIndex294 = 1;
    attrIndex295 = 0;
    attrIndex296 = 2;
    attrIndex297 = 11;
    attrIndex298 = 0;
    attrIndex299 = 0;
    attrIndex300 = 7;
    attrIndex301 = 3;
    attrIndex302 = 0;
    attrIndex303 = 0;
    attrIndex304 = 0;
    attrIndex305 = 0;
    attrIndex306 = 12;
    attrIndex307 = 1;
    attrIndex308 = 1;
    attrIndex309 = 8;
    attrIndex310 = 4;
    attrIndex311 = 0;
    attrIndex312 = 1;
    attrIndex313 = 1;
    attrIndex314 = 1;
    attrIndex315 = 13;
    attrIndex316 = 2;
    attrIndex317 = 2;
    attrIndex318 = 9;
    attrIndex319 = 5;
    attrIndex320 = 1;
    attrIndex321 = 0;
    attrIndex322 = 2;
    attrIndex323 = 2;
    attrIndex324 = 14;
    attrIndex325 = 0;
    attrIndex326 = 3;
    attrIndex327 = 10;
    attrIndex328 = 6;
    attrIndex329 = 2;
    attrIndex330 = 1;
    attrIndex331 = 3;
    attrIndex332 = 3;
    attrIndex333 = 15;
    attrIndex334 = 1;
    attrIndex335 = 4;
    attrIndex336 = 11;
    attrIndex337 = 7;
    attrIndex338 = 3;
    attrIndex339 = 0;
    attrIndex340 = 4;
    attrIndex341 = 4;
    attrIndex342 = 16;
    attrIndex343 = 2;
    attrIndex344 = 5;
    attrIndex345 = 12;
    attrIndex346 = 8;
    attrIndex347 = 4;
    attrIndex348 = 1;
    attrIndex349 = 5;
    attrIndex350 = 5;
    attrIndex351 = 17;
    attrIndex352 = 3;
    attrIndex353 = 6;
    attrIndex354 = 13;
    attrIndex355 = 9;
    attrIndex356 = 5;
    attrIndex357 = 2;
    attrIndex358 = 6;
    attrIndex359 = 6;
    attrIndex360 = 18;
    attrIndex361 = 4;
    attrIndex362 = 1;
    attrIndex363 = 14;
    attrIndex364 = 10;
    attrIndex365 = 6;
    attrIndex366 = 0;
    attrIndex367 = 7;
    attrIndex368 = 7;
    attrIndex369 = 19;
    attrIndex370 = 5;
    attrIndex371 = 2;
    attrIndex372 = 15;
    attrIndex373 = 11;
    attrIndex374 = 7;
    attrIndex375 = 1;
    attrIndex376 = 8;
    attrIndex377 = 8;
    attrIndex378 = 20;
    attrIndex379 = 6;
    attrIndex380 = 3;
    attrIndex381 = 16;
    attrIndex382 = 12;
    attrIndex383 = 8;
    attrIndex384 = 2;
    attrIndex385 = 9;
    attrIndex386 = 9;
    attrIndex387 = 21;
    attrIndex388 = 4;
    attrIndex389 = 17;
    attrIndex390 = 13;
    attrIndex391 = 9;
    attrIndex392 = 0;
    attrIndex393 = 0;
    attrIndex394 = 10;
    attrIndex395 = 22;
    attrIndex396 = 5;
    attrIndex397 = 18;
    attrIndex398 = 14;
    attrIndex399 = 10;
    attrIndex400 = 1;
    attrIndex401 = 1;
    attrIndex402 = 11;
    attrIndex403 = 23;
    attrIndex404 = 6;
    attrIndex405 = 19;
    attrIndex406 = 15;
    attrIndex407 = 11;
    attrIndex408 = 2;
    attrIndex409 = 2;
    attrIndex410 = 12;
    attrIndex411 = 24;
    attrIndex412 = 7;
    attrIndex413 = 20;
    attrIndex414 = 16;
    attrIndex415 = 12;
    attrIndex416 = 0;
    attrIndex417 = 3;
    attrIndex418 = 13;
    attrIndex419 = 25;
    attrIndex420 = 8;
    attrIndex421 = 21;
    attrIndex422 = 17;
    attrIndex423 = 13;
    attrIndex424 = 1;
    attrIndex425 = 4;
    attrIndex426 = 14;
    attrIndex427 = 26;
    attrIndex428 = 0;
    attrIndex429 = 22;
    attrIndex430 = 18;
    attrIndex431 = 14;
    attrIndex432 = 2;
    attrIndex433 = 5;
    attrIndex434 = 15;
    // attrIndex435 = 27 is the last int assignment; every statement after it builds a new array.
    // All int fields are therefore set before any array exists, although no statement in this
    // block relies on that order.
    attrIndex435 = 27;
    // Each array creation expression makes a fresh object. Even two empty sets written
    // identically, such as attrSet001 and attrSet007, are different arrays, and comparing them
    // with == yields false.
    attrSet001 = (new int[] { });
    // Every non-empty set lists its values in strictly ascending order, with no value repeated
    // inside a set. Nothing in this class sorts or checks them, so an edit that adds a value has
    // to place it by hand to keep that order.
    attrSet002 = (new int[] { 16842931 });
    attrSet003 = (new int[] { 16843071 });
    attrSet004 = (new int[0]);
    // attrSet005 draws all six of its values from the upper band, which runs from 2130968623 to
    // 2130969762 across all the sets. The lower band runs from 16842752 to 16844159, and no stored
    // value falls between the two bands.
    attrSet005 = (new int[] { 2130968647, 2130968654, 2130968841, 2130969130, 2130969598, 2130969718 });
    attrSet006 = (new int[] { 2130969020, 2130969173 });
    attrSet007 = (new int[] { });
    attrSet008 = (new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 });
    attrSet009 = (new int[] { 16842960, 16843161 });
    attrSet010 = (new int[] { 16843161, 16843849, 16843850, 16843851 });
    attrSet011 = (new int[] { });
    attrSet012 = (new int[] { 2130969581, 2130969582, 2130969584, 2130969585 });
    attrSet013 = (new int[] { 2130969297, 2130969298 });
    // attrSet014 mixes both bands. Because of the ascending order, its one lower-band value,
    // 16843033, comes before its three upper-band values 2130969572, 2130969702 and 2130969703.
    // Every mixed set shows this layout, with all lower-band values first.
    attrSet014 = (new int[] { 16843033, 2130969572, 2130969702, 2130969703 });
    attrSet015 = (new int[] { 16843074, 2130969698, 2130969699, 2130969700 });
    // attrSet016 has seven entries: 16842804, then the run 16843117 to 16843120, then 16843666 and
    // 16843667. Consecutive runs like this are common, but gaps between them are just as common. A
    // set therefore cannot be rebuilt from its first and last values and must be listed in full.
    attrSet016 = (new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 });
    attrSet017 = (new int[] { });
    attrSet018 = (new int[] { });
    attrSet019 = (new int[] { 2130968648, 2130968658, 2130968660, 2130969145, 2130969360, 2130969423, 2130969754 });
    attrSet020 = (new int[] { });
    attrSet021 = (new int[] { });
    attrSet022 = (new int[] { 2130969189 });
    attrSet023 = (new int[] { });
    attrSet024 = (new int[] { 2130968623 });
    attrSet025 = (new int[] { });
    attrSet026 = (new int[] { });
    // attrSet027 and attrSet069 share 2130969527 and 2130969553, while each also has values the
    // other lacks. A value can belong to several sets, so removing it from one set does not remove
    // it from the others.
    attrSet027 = (new int[] { 2130968785, 2130968804, 2130968805, 2130968806, 2130969527, 2130969552, 2130969553 });
    attrSet028 = (new int[] { 2130969168, 2130969171, 2130969172 });
    attrSet029 = (new int[] { 2130968830, 2130968833 });
    attrSet030 = (new int[] { 2130968831, 2130969352, 2130969528 });
    attrSet031 = (new int[] { });
    attrSet032 = (new int[] { 2130969227, 2130969228 });
    attrSet033 = (new int[] { 16843173, 16843551, 2130968624 });
    attrSet034 = (new int[] { 16843015, 2130968707, 2130968714, 2130968715 });
    attrSet035 = (new int[] { });
    // attrSet036 is the largest set, with 114 entries. The first 25 are lower-band values from
    // 16842948 to 16844092. The remaining 89 are upper-band values from 2130968663 to 2130969300,
    // where several short gaps interrupt the long consecutive runs.
    attrSet036 = (new int[] {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
        16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
        16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091,
        16844092, 2130968663, 2130968664, 2130968665, 2130968782, 2130968816,
        2130968817, 2130968818, 2130968819, 2130968820, 2130968873, 2130968876,
        2130968877, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
        2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
        2130969099, 2130969100, 2130969102, 2130969103, 2130969104, 2130969105,
        2130969106, 2130969220, 2130969229, 2130969230, 2130969231, 2130969232,
        2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
        2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
        2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
        2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
        2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
        2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
        2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
        2130969282, 2130969283, 2130969284, 2130969288, 2130969296, 2130969300
    });
    attrSet037 = (new int[] { 2130968879, 2130969464 });
    attrSet038 = (new int[] { });
    attrSet039 = (new int[] { 2130969212, 2130969586 });
    attrSet040 = (new int[] { 16842931, 2130969223, 2130969224, 2130969226, 2130969275, 2130969286, 2130969287 });
    attrSet041 = (new int[] { });
    attrSet042 = (new int[] { });
    attrSet043 = (new int[] { 2130968844, 2130968999, 2130969030, 2130969136, 2130969540, 2130969546 });
    attrSet044 = (new int[] { 2130968666, 2130968667 });
    attrSet045 = (new int[] { });
    attrSet046 = (new int[] { 2130968666 });
    attrSet047 = (new int[] { 2130969203, 2130969306 });
    attrSet048 = (new int[] { 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115 });
    attrSet049 = (new int[] { });
    attrSet050 = (new int[] { 16843017, 16843264, 2130969120 });
    attrSet051 = (new int[] { });
    attrSet052 = (new int[] { 16843173, 16844052 });
    attrSet053 = (new int[] { });
    attrSet054 = (new int[] { 2130969436, 2130969438, 2130969439, 2130969442 });
    attrSet055 = (new int[] { });
    attrSet056 = (new int[] { });
    attrSet057 = (new int[] { });
    attrSet058 = (new int[] { });
    attrSet059 = (new int[] { });
    attrSet060 = (new int[] { });
    attrSet061 = (new int[] { });
    attrSet062 = (new int[] { 16842931, 16842996, 16842997, 16843137 });
    attrSet063 = (new int[] { 2130969165, 2130969169 });
    attrSet064 = (new int[] { 16843436, 16843437 });
    attrSet065 = (new int[] { 2130968649, 2130968650, 2130968651, 2130968652 });
    attrSet066 = (new int[] { 2130969329, 2130969330, 2130969331, 2130969332, 2130969333 });
    attrSet067 = (new int[] { 16843296 });
    attrSet068 = (new int[] { });
    attrSet069 = (new int[] { 2130968784, 2130969527, 2130969553 });
    attrSet070 = (new int[] { });
    attrSet071 = (new int[] { });
    attrSet072 = (new int[] { });
    attrSet073 = (new int[] { 2130968714, 2130969751 });
    attrSet074 = (new int[] { 2130968714, 2130969751 });
    attrSet075 = (new int[] { 2130969530, 2130969533 });
    attrSet076 = (new int[] { 16843958, 16844159, 2130969305 });
    attrSet077 = (new int[] { 16842804, 16844159, 2130969305 });
    attrSet078 = (new int[] { 2130968832, 2130969211 });
    attrSet079 = (new int[] { 2130969417, 2130969595, 2130969707 });
    attrSet080 = (new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 });
    attrSet081 = (new int[] { });
    attrSet082 = (new int[] { });
    attrSet083 = (new int[] { 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384 });
    attrSet084 = (new int[] { });
    attrSet085 = (new int[] { 2130969427, 2130969430 });
    attrSet086 = (new int[] { 2130968631, 2130968948, 2130969220, 2130969385, 2130969408, 2130969541 });
    attrSet087 = (new int[] { 2130968964, 2130969221 });
    attrSet088 = (new int[] { 2130969636, 2130969637, 2130969638 });
    attrSet089 = (new int[] { });
    attrSet090 = (new int[] { 2130969129, 2130969369 });
    attrSet091 = (new int[] { });
    attrSet092 = (new int[] { 2130968826, 2130969635 });
    attrSet093 = (new int[] { });
    attrSet094 = (new int[] { 16843126, 16843465, 2130969433 });
    attrSet095 = (new int[] { 2130969580 });
    // attrSet096 holds the largest stored value, 2130969762. That value is 16513885 below
    // Integer.MAX_VALUE (2147483647), so every literal in the block fits in an int. A literal
    // above that limit would not compile as an int.
    attrSet096 = (new int[] { 16842972, 16843551, 2130969263, 2130969408, 2130969762 });
    attrSet097 = (new int[] { 2130969352 });
    attrSet098 = (new int[] { 2130969376, 2130969753 });
    attrSet099 = (new int[] { 2130969435, 2130969441 });
    attrSet100 = (new int[] { });
    attrSet101 = (new int[] { 2130969174 });
    attrSet102 = (new int[] { 2130968673 });
    attrSet103 = (new int[] { });
    // attrSet104 has 10 entries, covering 2130968898 through 2130968908 with 2130968903 left out.
    // The 11 numbers in that span minus the one missing give the count of 10.
    attrSet104 = (new int[] {
        2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968904,
        2130968905, 2130968906, 2130968907, 2130968908
    });
    attrSet105 = (new int[] { });
    attrSet106 = (new int[] { });
    attrSet107 = (new int[] { 2130969556, 2130969557, 2130969558 });
    attrSet108 = (new int[] { });
    attrSet109 = (new int[] { 16842930, 16843126, 16843131, 16843362, 2130969477 });
    attrSet110 = (new int[] { 16842960, 2130968878 });
    attrSet111 = (new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 });
    attrSet112 = (new int[] { 16843161 });
    attrSet113 = (new int[] { 2130968966 });
    attrSet114 = (new int[] { });
    // attrSet115 holds the single value 2130969751, which is also the last entry of both
    // attrSet073 and attrSet074. All three are separate arrays, so changing that element in one of
    // them leaves the other two as they are.
    attrSet115 = (new int[] { 2130969751 });
    attrSet116 = (new int[] { 16842754, 16842994, 16843087 });
    // attrSet117 has 26 entries, covering 2130969608 through 2130969634 with only 2130969631
    // missing. The 27 numbers in that span minus the one gap give 26. Every value comes from the
    // upper band.
    attrSet117 = (new int[] {
        2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613,
        2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619,
        2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625,
        2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969632,
        2130969633, 2130969634
    });
    attrSet118 = (new int[] { });
    attrSet119 = (new int[] { 2130969672 });
    attrSet120 = (new int[] { });
    attrSet121 = (new int[] { 16842804, 2130969010, 2130969011 });
    attrSet122 = (new int[] { });
    attrSet123 = (new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656 });
    attrSet124 = (new int[] { });
    attrSet125 = (new int[] { });
    attrSet126 = (new int[] { 2130968878, 2130969504, 2130969505, 2130969506, 2130969507 });
    attrSet127 = (new int[] { 16842752, 16842970, 2130969437, 2130969440, 2130969684 });
    attrSet128 = (new int[] { 16842964, 2130968656, 2130968657 });
    attrSet129 = (new int[] { 16842948 });
    // attrSet130 = ... is the last statement of the initializer. When it completes, class
    // initialization ends, and every field holds the value written here for as long as the class
    // stays loaded. Only array elements can still change after that, through writes made by code
    // that holds the arrays.
    attrSet130 = (new int[] { 16842960, 16842994, 16842995 });
  }
}
