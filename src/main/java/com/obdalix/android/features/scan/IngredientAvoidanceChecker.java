/*
 * Checks a product's comma-separated ingredient and additive codes against the allergen codes the
 * user chose in PreferenceManager. Food products go through an allergen map built from
 * DNAServerManager.loadAllergens and a code-to-name mapping, and cosmetics go through the cosmetic
 * allergen table. matchIngredients returns whether anything matched and fills matchSummary and
 * matchedKeys, which the getters return afterwards. Both matchIngredients and markCodeFlags set
 * the two code flags, and showDialog only displays a given message.
 */
package com.obdalix.android.features.scan;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.dataTypes.model.CosmeticAllergens;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IngredientAvoidanceChecker {

    /**
     * Holds the readable result of the last matchIngredients call, such as "A(x, y), B", and stays
     * empty until a match is found.
     */
    String matchSummary = "";
    /**
     * Holds the matched allergen keys joined with "| ", such as "A| B".
     */
    String matchedKeys = "";
    Context context;
    String avoidTerms;

    String productAdditives;

    String productIngredients;
    /**
     * The two code flags are only ever set to true and never cleared, so they keep any hit from
     * earlier calls on the same instance.
     */
    private boolean hasCode0035;
    private boolean hasCode0036;
    private int productDataType = 0;

    public IngredientAvoidanceChecker (Context _context, String _productIngredients, String _productAdditives, String _avoidTerms, int _productDataType){
        context = _context;
        productIngredients = _productIngredients;
        productAdditives = _productAdditives;
        avoidTerms = _avoidTerms != null ? _avoidTerms.toLowerCase() : "";
        productDataType = _productDataType;  //for food or cosmetics
    }

    /**
     * For each allergen group it maps the group key to the names of its codes, translated through
     * the code-to-name mapping, and returns null when the allergen data can't be loaded. For
     * example, a group whose codes c1 and c2 map to names n1 and n2 becomes key→[n1, n2]. A group
     * with only one or no mapped code gets an empty list, and matchIngredients then treats it as a
     * parent with no children.
     */
    private HashMap<String, List<String>> buildAllergenMap() {
        ArrayList<String> keys = new ArrayList<>();
        HashMap<String, List<String> > allergensMap = new HashMap<>();
        List<String> child = new ArrayList<String>();

        Allergens allergens = DNAServerManager.loadAllergens(context);

        if (allergens == null) return null;

        //Map from allergen code to ingredient name
        HashMap<String, String> allergenCodeToChild = allergens.getMapping();

        HashMap<String, String> childToAllergen = new HashMap<String, String>(allergenCodeToChild);

        for (int i = 0; i < allergens.getAllergens().size(); i++) {
            keys.add(allergens.getAllergens().get(i).getKey());
        }

        for (int i = 0; i < allergens.getAllergens().size(); i++) {
            List<String> grandChildList = new ArrayList<>();
            for (int j = 0; j < allergens.getAllergens().get(i).getValue().size(); j++) {
                String item = allergens.getAllergens().get(i).getValue().get(j);
                if (allergenCodeToChild.containsKey(item))
                    grandChildList.add(allergenCodeToChild.get(item));
            }
            // The child list is kept only when more than one code translated, so a single
            // translated name is dropped and the group matches by its key instead.
            if (grandChildList.size() > 1)
                allergensMap.put(keys.get(i), grandChildList);
            else {
                List<String> parentList = new ArrayList<>();
                allergensMap.put(keys.get(i), parentList);
            }
        }
        return allergensMap;
    }


    /**
     *       Looks for the codes G0035 and G0036 in the ingredients and additives.
     *
     *       @return true if either code is present
     */
    public boolean markCodeFlags() {

        String code0035 = "G0035";
        String code0036 = "G0036";
        boolean containsCode = false;

        // The additives are appended after a comma so that both lists are scanned as one.
        String ing = productIngredients.concat("," + productAdditives);
        String[] ngs = ing.split(",");

        for (int i = 0; i < ngs.length; i++) {

            String item = ngs[i];

            // The comparison is exact, so an entry with surrounding spaces or extra characters
            // does not set a flag.
            if (item.equals(code0035)) {

                hasCode0035 = true;
                containsCode = true;
            }

            if (item.equals(code0036)) {
                hasCode0036 = true;
                containsCode = true;
            }
        }
        return containsCode;
    }


    public boolean matchIngredients() {
        boolean ingContains = false;
        String ingredient = "";

        HashMap<String, List<String> > allergensMap = buildAllergenMap();
        // When the allergen data can't be loaded it returns false and leaves the summaries from
        // the previous call unchanged.
        if (allergensMap == null) return ingContains;
        String[] avoid = avoidTerms.split(",");

        StringBuilder sb = new StringBuilder();
        StringBuilder kb = new StringBuilder();

        PreferenceManager prefManager = PreferenceManager.getInstance();
        List<String> list = new ArrayList<String>();
        HashMap<String, String> allergenCodeToChild = null;
        CosmeticAllergens allergens = null;

        // Food products use the selected food allergen codes with the code-to-name mapping, and
        // other products use the selected cosmetic codes with the cosmetic allergen table.
        if (productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()){
            list = new ArrayList<String>(Arrays.asList(prefManager.getAllergensCode()));
            allergenCodeToChild = DNAServerManager.loadAllergens(context).getMapping();
        }

        else {
            list = new ArrayList<>(Arrays.asList(prefManager.getCosmeticAllergensCode()));
            allergens = DNAServerManager.loadCosmeticAllergens(context);
        }


        String ing = productIngredients;
        // Additives are appended only when present, so an empty string adds no empty entry.
        if (productAdditives != null && productAdditives.length() > 0) {
            ing = ing.concat("," + productAdditives);
        }

        String[] ngs = ing.split(",");

        // The selected codes are joined as "[c1, c2]" and split on commas, giving "[c1" and "
        // c2]". The line below strips the brackets and spaces again, and an empty selection gives
        // "[]", which becomes "" and is skipped.
        String myList = Arrays.toString(list.toArray());
        String[] matchList = myList.split(",");
        String set;
        Map<String, List<String>> matchSet = new HashMap<String, List<String>>();

        if (matchList.length > 0) {

            for (int i = 0; i < matchList.length; i++) {
                StringBuilder sb2 = new StringBuilder();
                set = "";
                ingredient = matchList[i].replace("[", "").replace("]", "").trim();
                if (ingredient.length() > 0) {
                    for (int j = 0; j < ngs.length; j++) {
                        if (ngs[j].equals("G0035")) {
                            hasCode0035 = true;
                        }
                        if (ngs[j].equals("G0036")) {
                            hasCode0036 = true;
                        }
                        // This is a substring test, so a selected code also matches any longer
                        // product entry that contains it.
                        if (ngs[j].contains(ingredient)) {

                            //Food products are matched through the allergen map
                            if (productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                                // Each allergen group is tested against the name mapped from the
                                // selected code. A group without children matches when that name
                                // contains the group key and is recorded as key→[key]. A group
                                // with children collects each child name found in it.
                                for (Map.Entry<String, List<String>> entry : allergensMap.entrySet()) {
                                    List<String> childList = entry.getValue();
                                    // This sorts the map's own lists in place, so children are
                                    // checked and listed in alphabetical order.
                                    Collections.sort(childList);
                                    if (childList.size() == 0) {
                                        if (allergenCodeToChild.get(ingredient).contains(entry.getKey().toString())) {
                                            set = entry.getKey().toString();
                                            if (!sb2.toString().contains(entry.getKey().toString())) {
                                                sb2.append(entry.getKey().toString() + ",");
                                                matchSet.put(set, Collections.singletonList(entry.getKey().toString()));
                                            }

                                        }
                                    } else {
                                        for (String child : childList) {
                                            System.out.println("child " + child);
                                            if (allergenCodeToChild.get(ingredient).contains(child)) {
                                                set = entry.getKey();


                                                // sb2 is reset for each selected code, so a child is
                                                // added to a group once per selected code even if
                                                // several product entries match.
                                                if (!sb2.toString().contains(child)) {
                                                    sb2.append(child);
                                                    if (!matchSet.containsKey(set)) {
                                                        List<String> avoidList = new ArrayList<String>();
                                                        avoidList.add(child);
                                                        matchSet.put(set, avoidList);
                                                    } else {
                                                        matchSet.get(set).add(child);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            } else {
                                // A cosmetic entry is looked up by the product's own code, and the
                                // second column of the row found serves as both the group key and
                                // its single value.
                                String[] allergenRow = allergens.findAllergenByKey(ngs[j]);
                                if (allergenRow != null) {
                                    set = allergenRow[1];
                                } else {
                                    set = "";
                                }
                                if (!set.equals("")) {
                                    matchSet.put(set, Collections.singletonList(set));
                                }
                            }

                            // One non-empty group is enough to report a match.
                            if (!set.equals("")) {
                                ingContains = true;
                            }

                        }
                    }
                }
            }
        }

        // The TreeMap orders the groups alphabetically by key, so the summary order does not
        // depend on HashMap ordering.
        TreeMap<String, List<String> > sorted = new TreeMap<String, List<String> >();
        sorted.putAll(matchSet);
        String tmp = "";
        // Build the summaries from the naturally sorted TreeMap
        for (Map.Entry<String,List<String> >
                entry : sorted.entrySet()) {
            // if parent has no children
            if (entry.getKey().equals(entry.getValue().toString().replace("[","").replace("]","")))
                sb.append(entry.getKey() + ", ");
                // if parent has child(ren)
            else
                sb.append(entry.getKey() + entry.getValue().toString().replace("[","(").replace("]",")") + ", ");
            // tmp ends up holding every key followed by "| ", or stays "" when nothing matched.
            tmp = kb.append(entry.getKey() + "| ").toString();
        }

        // replace comma with dot if at the end of a statement
        Pattern logicpattern = Pattern.compile(",$");
        Matcher logicmatcher = logicpattern.matcher(tmp);
        matchedKeys = logicmatcher.replaceAll(".");

        // remove '|' and one white space
        if (matchedKeys.endsWith("| ")) {
            // The trailing separator is cut, so "A| B| " becomes "A| B".
            matchedKeys = matchedKeys.substring(0, matchedKeys.length() - 2);
        }

        // A length above two means at least one group was written, and otherwise the summary is
        // empty.
        if (!sb.equals("") && sb.length() > 2) {
            tmp = sb.toString();
        } else {
            tmp = "";
        }

        matchSummary = tmp;
        // The trailing ", " is removed, so "A(x, y), B, " becomes "A(x, y), B".
        matchSummary = matchSummary.replaceAll(", $", "");

        return ingContains;
    }

    /**
     *
     * Show avoided ingredients.
     *
     * @param msg the message to show
     */
    public void showDialog(String msg) {
        // The dialog is built on the stored context, so that context must be able to show a
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Ingredients I usually avoid");

        // Because the dialog is not cancelable, back presses and outside touches do not close it,
        // and only the OK button does.
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * The getters return what the last matchIngredients call produced, so they should be read
     * after calling it.
     */
    public String getMatchedKeys() { return matchedKeys; }

    public String getMatchSummary() { return matchSummary; }

    public boolean getHasCode0036() {
        return hasCode0036;
    }

    public boolean getHasCode0035() {
        return hasCode0035;
    }
}
