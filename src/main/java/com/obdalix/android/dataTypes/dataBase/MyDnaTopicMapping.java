/*
 * Joins the owner's DNA profile, or the new-flow DNA data, to genetic report data. The set*
 * methods copy profile values into report contents by list position. The comparators and sort*
 * methods reorder item lists by parsed level or by name. The lookup methods load a report through
 * DNAServerManager and pull one item's name or risk texts out by id. Nutrition items use ids 0–7
 * and skincare items ids 0–9, and the set* methods and the level getters repeat the same
 * id-to-field order, so they must change together.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;

import com.obdalix.android.dataTypes.model.GeneticReports;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public class MyDnaTopicMapping {
    /**
     * Orders items by ascending parsed nutrition level from the owner's profile, and places items
     * whose level can't be parsed after all others. When either level is null the result is (left
     * null ? 1 : 0) − (right null ? 1 : 0): a null left against a right of 3 gives 1, so left goes
     * later. Two nulls give 0, and Collections.sort is stable, so they keep their order.
     */
    public static class LevelComparator  implements Comparator<GeneticReports.GeneticItem> {
        public int compare(GeneticReports.GeneticItem _left, GeneticReports.GeneticItem _right) {
            Integer leftLevel = getUserGeneticLevel(_left.getId());
            Integer rightLevel = getUserGeneticLevel(_right.getId());
            if (leftLevel == null || rightLevel == null)
                return (leftLevel == null ? 1 : 0) - (rightLevel == null ? 1 : 0);
            return leftLevel.compareTo(rightLevel);
        }
    }

    /**
     * Orders skincare items by ascending parsed level. The getter returns 100 rather than null
     * when parsing fails, so compareTo never receives null, and unparsable items sort after any
     * level below 100.
     */
    public static class SkinCareLevelComparator  implements Comparator<GeneticReports.GeneticItem> {
        public int compare(GeneticReports.GeneticItem _left, GeneticReports.GeneticItem _right) {
            return getUserSkinCareGeneticLevel(_left.getId()).compareTo(getUserSkinCareGeneticLevel(_right.getId()));
        }
    }
    /**
     * Orders items by the name of the NameObject whose id matches the item id, using
     * String.compareTo, which is case-sensitive. Every item id must have an entry in the name
     * list, because the looked-up object is used without a null check.
     */
    public static class AlphabetComparator  implements Comparator<GeneticReports.GeneticItem> {
        private ArrayList<GeneticReports.NameObject> nameList;
        private int length;

        public AlphabetComparator(ArrayList<GeneticReports.NameObject> lnameList) {
            super();
            this.nameList = lnameList;
            this.length = lnameList.size();
        }
        public int compare(GeneticReports.GeneticItem _left, GeneticReports.GeneticItem _right) {
            GeneticReports.NameObject leftObject = filterItemById(nameList,_left.getId());
            GeneticReports.NameObject rightObject = filterItemById(nameList,_right.getId());
            return leftObject.getName().compareTo(rightObject.getName());
        }
    }

    /**
     * Writes the owner's eight nutrition values into contents by position, from obesity at index 0
     * to caffeine metabolism at index 7, whatever each item's id is. The report must hold at least
     * eight contents in that order, or get() throws IndexOutOfBoundsException. The object passed
     * in is changed and returned.
     */
    public static GeneticReports setUserLevelToGeneticReport(Context context, GeneticReports geneticReports) {
        Profile mainProfile = CognitoAuthHelper.getOwnerUser();
        geneticReports.getContents().get(0).setUserLevel(mainProfile.getObesity());
        geneticReports.getContents().get(1).setUserLevel(mainProfile.getCalorieSensitivity());
        geneticReports.getContents().get(2).setUserLevel(mainProfile.getFatSensitivity());
        geneticReports.getContents().get(3).setUserLevel(mainProfile.getSaturatedFatSensitivity());
        geneticReports.getContents().get(4).setUserLevel(mainProfile.getCarbohydrateSensitivity());
        geneticReports.getContents().get(5).setUserLevel(mainProfile.getSugarSensitivity());
        geneticReports.getContents().get(6).setUserLevel(mainProfile.getSaltSensitivity());
        geneticReports.getContents().get(7).setUserLevel(mainProfile.getCaffeineMetabolism());

        return geneticReports;
    }

    /**
     * Uses the same positional mapping as setUserLevelToGeneticReport, but the values come from
     * the new-flow DNA data held by NudgeDbManager instead of the signed-in owner.
     */
    public static GeneticReports setNewFlowGeneticReport(Context context, GeneticReports geneticReports) {
        Profile mainProfile = NudgeDbManager.getInstance().getNewFlowDnaData();
        geneticReports.getContents().get(0).setUserLevel(mainProfile.getObesity());
        geneticReports.getContents().get(1).setUserLevel(mainProfile.getCalorieSensitivity());
        geneticReports.getContents().get(2).setUserLevel(mainProfile.getFatSensitivity());
        geneticReports.getContents().get(3).setUserLevel(mainProfile.getSaturatedFatSensitivity());
        geneticReports.getContents().get(4).setUserLevel(mainProfile.getCarbohydrateSensitivity());
        geneticReports.getContents().get(5).setUserLevel(mainProfile.getSugarSensitivity());
        geneticReports.getContents().get(6).setUserLevel(mainProfile.getSaltSensitivity());
        geneticReports.getContents().get(7).setUserLevel(mainProfile.getCaffeineMetabolism());

        return geneticReports;
    }

    /**
     * Skincare counterpart that writes ten values, from fine lines at index 0 to stretch marks at
     * index 9, so the report needs at least ten contents in that order.
     */
    public static GeneticReports setSkincareUserLevelToGeneticReport(Context context, GeneticReports geneticReports) {
        Profile mainProfile = CognitoAuthHelper.getOwnerUser();
        geneticReports.getContents().get(0).setUserLevel(mainProfile.getFineLines());
        geneticReports.getContents().get(1).setUserLevel(mainProfile.getDeepWrinkles());
        geneticReports.getContents().get(2).setUserLevel(mainProfile.getCollagenDegradation());
        geneticReports.getContents().get(3).setUserLevel(mainProfile.getOxidativeStress());
        geneticReports.getContents().get(4).setUserLevel(mainProfile.getPhotoageing());
        geneticReports.getContents().get(5).setUserLevel(mainProfile.getSkinIrritation());
        geneticReports.getContents().get(6).setUserLevel(mainProfile.getLossOfHydration());
        geneticReports.getContents().get(7).setUserLevel(mainProfile.getEyelidSagging());
        geneticReports.getContents().get(8).setUserLevel(mainProfile.getCrowFeet());
        geneticReports.getContents().get(9).setUserLevel(mainProfile.getStretchMarks());

        return geneticReports;
    }

    /**
     * Uses the skincare positional mapping above, with values taken from the new-flow DNA data.
     */
    public static GeneticReports setNewFlowSkincareGeneticReport(Context context, GeneticReports geneticReports) {
        Profile mainProfile = NudgeDbManager.getInstance().getNewFlowDnaData();
        geneticReports.getContents().get(0).setUserLevel(mainProfile.getFineLines());
        geneticReports.getContents().get(1).setUserLevel(mainProfile.getDeepWrinkles());
        geneticReports.getContents().get(2).setUserLevel(mainProfile.getCollagenDegradation());
        geneticReports.getContents().get(3).setUserLevel(mainProfile.getOxidativeStress());
        geneticReports.getContents().get(4).setUserLevel(mainProfile.getPhotoageing());
        geneticReports.getContents().get(5).setUserLevel(mainProfile.getSkinIrritation());
        geneticReports.getContents().get(6).setUserLevel(mainProfile.getLossOfHydration());
        geneticReports.getContents().get(7).setUserLevel(mainProfile.getEyelidSagging());
        geneticReports.getContents().get(8).setUserLevel(mainProfile.getCrowFeet());
        geneticReports.getContents().get(9).setUserLevel(mainProfile.getStretchMarks());

        return geneticReports;
    }

    /**
     * Sorts the given list in place and returns that same list, so any other holder of the list
     * also sees the new order.
     */
    public static ArrayList<GeneticReports.GeneticItem>  sortGeneticByAlphabet(ArrayList<GeneticReports.GeneticItem> geneticItemArrayList, ArrayList<GeneticReports.NameObject> nameArrayList)
    {
        Collections.sort(geneticItemArrayList, new AlphabetComparator(nameArrayList));
        return geneticItemArrayList;
    }

    /**
     * Ascending in-place sort by nutrition level with unparsable levels last; each comparison
     * reads the owner profile again, twice per call.
     */
    public static ArrayList<GeneticReports.GeneticItem>  sortGeneticByLevel(ArrayList<GeneticReports.GeneticItem> geneticItemArrayList)
    {
        Collections.sort(geneticItemArrayList, new LevelComparator());
        return geneticItemArrayList;
    }

    public static ArrayList<GeneticReports.GeneticItem>  sortSkincareGeneticByLevel(ArrayList<GeneticReports.GeneticItem> geneticItemArrayList)
    {
        Collections.sort(geneticItemArrayList, new SkinCareLevelComparator());
        return geneticItemArrayList;
    }

    /**
     * Linear scan that returns the first entry with a matching id, so the earliest of any
     * duplicate ids wins. It returns null when nothing matches or the list is empty.
     */
    public static GeneticReports.NameObject filterItemById(ArrayList<GeneticReports.NameObject> nameArraylist, int id)
    {
        for (int i = 0 ; i <  nameArraylist.size() ; i++) {
            if (nameArraylist.get(i).getId() == id)
                return nameArraylist.get(i);
        }
        return null;
    }

    /**
     * Maps a nutrition item id to the owner's stored level text and parses it. Each of ids 0–7
     * selects one profile field, and any other id selects none. A missing or non-numeric value
     * makes parseInt throw, and the catch turns that into null, which LevelComparator sorts last.
     * Example: id 2 with a fat sensitivity of "3" returns 3.
     */
    public static Integer getUserGeneticLevel(int id) {
        Profile mainProfile = CognitoAuthHelper.getOwnerUser();
        String levelString="";
        switch (id) {
            case 0:
                levelString = mainProfile.getObesity();
                break;
            case 1:
                levelString = mainProfile.getCalorieSensitivity();
                break;
            case 2:
                levelString = mainProfile.getFatSensitivity();
                break;
            case 3:
                levelString = mainProfile.getSaturatedFatSensitivity();
                break;
            case 4:
                levelString = mainProfile.getCarbohydrateSensitivity();
                break;
            case 5:
                levelString = mainProfile.getSugarSensitivity();
                break;
            case 6:
                levelString = mainProfile.getSaltSensitivity();
                break;
            case 7:
                levelString = mainProfile.getCaffeineMetabolism();
                break;
        }
        try
        {
            int level = Integer.parseInt(levelString);
            return level;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Keeps the id-to-field mapping and the null-on-failure rule of getUserGeneticLevel, but reads
     * the new-flow DNA data.
     */
    public static Integer getUserGeneticLevelNewFlow(int id) {
        Profile mainProfile = NudgeDbManager.getInstance().getNewFlowDnaData();
        String levelString="";
        switch (id) {
            case 0:
                levelString = mainProfile.getObesity();
                break;
            case 1:
                levelString = mainProfile.getCalorieSensitivity();
                break;
            case 2:
                levelString = mainProfile.getFatSensitivity();
                break;
            case 3:
                levelString = mainProfile.getSaturatedFatSensitivity();
                break;
            case 4:
                levelString = mainProfile.getCarbohydrateSensitivity();
                break;
            case 5:
                levelString = mainProfile.getSugarSensitivity();
                break;
            case 6:
                levelString = mainProfile.getSaltSensitivity();
                break;
            case 7:
                levelString = mainProfile.getCaffeineMetabolism();
                break;
        }
        try
        {
            int level = Integer.parseInt(levelString);
            return level;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Skincare version for ids 0–9. When parsing fails it returns 100 instead of null, and
     * SkinCareLevelComparator relies on this so that compareTo never gets null.
     */
    public static Integer getUserSkinCareGeneticLevel(int id) {
        Profile mainProfile = CognitoAuthHelper.getOwnerUser();
        String levelString="";
        switch(id){
            case 0:
                levelString = mainProfile.getFineLines();
                break;
            case 1:
                levelString = mainProfile.getDeepWrinkles();
                break;
            case 2:
                levelString = mainProfile.getCollagenDegradation();
                break;
            case 3:
                levelString = mainProfile.getOxidativeStress();
                break;
            case 4:
                levelString = mainProfile.getPhotoageing();
                break;
            case 5:
                levelString = mainProfile.getSkinIrritation();
                break;
            case 6:
                levelString = mainProfile.getLossOfHydration();
                break;
            case 7:
                levelString = mainProfile.getEyelidSagging();
                break;
            case 8:
                levelString = mainProfile.getCrowFeet();
                break;
            case 9:
                levelString = mainProfile.getStretchMarks();
                break;
        }
        try
        {
            Integer level = Integer.parseInt(levelString);
            return level;
        }
        catch (Exception ex)
        {
            return 100;
        }
    }

    /**
     * Both single-id overloads pass report type "1" to their three-argument versions.
     */
    public static TreeMap<Integer,String> getGeneticRisk(Context context, int id)
    {
        return getGeneticRisk(context,id, "1");
    }

    public static String getGeneticItemName(Context context, int id)
    {
        return getGeneticItemName(context,id, "1");
    }

    /**
     * Loads the report of the given type and indexes its names by id in a TreeMap, where a
     * repeated id keeps the last entry's text. It returns the app name text for id, or null when
     * the report is null or has no such id.
     */
    public static String getGeneticItemName(Context context, int id, String type)
    {
        TreeMap<Integer,String> returnTree = new TreeMap<Integer, String>();
        GeneticReports geneticReports = DNAServerManager.loadGeneticReportsByType(context,type);
        if (geneticReports != null) {
            ArrayList<GeneticReports.NameObject> nameObjectArrayList = geneticReports.getNames();

            for (int i = 0; i < nameObjectArrayList.size(); i++) {
                returnTree.put(nameObjectArrayList.get(i).getId(), nameObjectArrayList.get(i).getAppNameText());
            }
        }
        if (returnTree.containsKey(id))
            return returnTree.get(id);
        return null;
    }

    /**
     * Builds an id-to-item map from the loaded report, where a repeated id keeps the last item. It
     * then returns the chosen item's risk texts keyed by band. The returned map is empty when the
     * report is null or lacks the id.
     */
    public static TreeMap<Integer,String> getGeneticRisk(Context context, int id, String type)
    {
        TreeMap<Integer,GeneticReports.GeneticItem> treeMap = new TreeMap<Integer, GeneticReports.GeneticItem>();
        TreeMap<Integer,String> returnTree = new TreeMap<Integer, String>();
        GeneticReports geneticReports = DNAServerManager.loadGeneticReportsByType(context,type);
        if (geneticReports != null) {
            ArrayList<GeneticReports.GeneticItem> geneticItemArrayList = geneticReports.getContents();

            for (int i = 0 ; i <  geneticItemArrayList.size(); i++) {
                treeMap.put(geneticItemArrayList.get(i).getId(),geneticItemArrayList.get(i));
            }
        }

        if (treeMap.containsKey(id))
        {
            GeneticReports.GeneticItem geneticItem = treeMap.get(id);
            // Keys run from 1 for very high to 5 for very low, and each holds the first text of
            // its band. A band whose array is null maps to an empty string, so all five keys are
            // present whenever the id is found.
            returnTree.put(1,(geneticItem.getVeryHigh() != null) ? geneticItem.getVeryHigh()[0] : "");
            returnTree.put(2, (geneticItem.getHigh() != null) ? geneticItem.getHigh()[0] : "");
            returnTree.put(3, (geneticItem.getTypical() != null) ? geneticItem.getTypical()[0] : "");
            returnTree.put(4, (geneticItem.getLow() != null) ? geneticItem.getLow()[0] : "");
            returnTree.put(5, (geneticItem.getVeryLow() != null) ? geneticItem.getVeryLow()[0] : "");
        }
        return returnTree;
    }
}
