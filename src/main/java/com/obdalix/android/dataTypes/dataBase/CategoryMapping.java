/*
 * Builds static, lazily filled lookup tables over the shopping basket that
 * DNAServerManager.loadShoppingBasket returns, and answers category questions by id, name or
 * position. The basket's description list holds rows whose first element is a category name. Its
 * mapping pairs category ids with positions in that list, written as text. Each of the four caches
 * is filled by the first call that finds it null and is then reused for the life of the process.
 * When no basket loads, the call returns "" (or 0) and leaves its cache null so a later call
 * retries, while a key that is not found yields a single space in CategoryMappingFromString and
 * getCategoryIndex.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;

import com.obdalix.android.dataTypes.model.ShoppingBasket;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CategoryMapping {
    private static TreeMap<String, String> mCategoryTable = null;
    private static TreeMap<String, String> mCategoryTableFromString = null;
    private static ArrayList<String[]> mDescriptionIndex = null;
    private static TreeMap<String, String> mCategoryIdMappingTable = null;

    /**
     * Resolves a category id to its name by parsing the mapping value as a description position,
     * so mapping "12" -> "3" stores "12" -> desc.get(3)[0]. A non-numeric value throws
     * NumberFormatException, and a position past the end of the list throws
     * IndexOutOfBoundsException.
     */
    public static String CategoryMappingFromString(Context context, String inputString) {
        if (mCategoryTableFromString == null) {
            ShoppingBasket shoppingBasket = DNAServerManager.loadShoppingBasket(context);
            if (shoppingBasket == null) {
                return "";
            }
            mCategoryTableFromString = new TreeMap<String, String>();

            ArrayList<String[]> desc = shoppingBasket.getDescription();
            // Entries are consumed from the basket mapping while building the table
            Iterator<Map.Entry<String, String>> iterator = shoppingBasket.getMapping().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                mCategoryTableFromString.put(entry.getKey().toString(), desc.get(Integer.parseInt(entry.getValue().toString()))[0]);
                iterator.remove();
            }

        }
        String category = " ";
        if (inputString != null && mCategoryTableFromString.containsKey(inputString))
            category = mCategoryTableFromString.get(inputString);
        return category;
    }

    /**
     * Keys are description names and values add a "pm-" prefix, so "Dairy" returns "pm-Dairy".
     * inputString must be non-null, because a naturally ordered TreeMap rejects null keys.
     */
    public static String getCategoryIndex(Context context, String inputString) {
        if (mCategoryTable == null) {
            ShoppingBasket shoppingBasket = DNAServerManager.loadShoppingBasket(context);

            if (shoppingBasket == null) {
                return "";
            }

            mCategoryTable = new TreeMap<String, String>();


            ArrayList<String[]> desc = shoppingBasket.getDescription();
            for (int i = 0; i < desc.size(); i++) {
                mCategoryTable.put(desc.get(i)[0], "pm-" + desc.get(i)[0]);
            }
        }


        if (mCategoryTable.containsKey(inputString)) {
            return mCategoryTable.get(inputString);
        }

        return " ";
    }

    public static int findCountOfCategory(Context context) {
        if (mDescriptionIndex == null) {
            ShoppingBasket shoppingBasket = DNAServerManager.loadShoppingBasket(context);
            if (shoppingBasket == null) {
                return 0;
            }

            mDescriptionIndex = new ArrayList(shoppingBasket.getDescription());
        }

        return mDescriptionIndex.size();
    }

    /**
     * Shares mDescriptionIndex with findCountOfCategory, so positions 0 to count-1 name
     * categories. A larger index returns "", and a negative one makes ArrayList.get throw.
     */
    public static String getCategoryName(Context context, int index) {
        if (mDescriptionIndex == null) {
            ShoppingBasket shoppingBasket = DNAServerManager.loadShoppingBasket(context);
            if (shoppingBasket == null) {
                return "";
            }

            mDescriptionIndex = new ArrayList(shoppingBasket.getDescription());
        }

        if (index < mDescriptionIndex.size()) {
            String[] categoryName = mDescriptionIndex.get(index);
            return categoryName[0];
        }

        return "";
    }

    /**
     * Returns the raw mapping value, which is the description position as text and not the name. A
     * null or empty id returns "" without loading the basket.
     */
    public static String findIndexByCategoryId(Context context, String categoryId) {
        String strRet = "";
        if (categoryId != null && !categoryId.equals("")) {
            if (mCategoryIdMappingTable == null) {
                ShoppingBasket shoppingBasket = DNAServerManager.loadShoppingBasket(context);

                if (shoppingBasket == null) {
                    return "";
                }

                mCategoryIdMappingTable = new TreeMap(shoppingBasket.getMapping());
            }
            if (mCategoryIdMappingTable.containsKey(categoryId)) {
                strRet = mCategoryIdMappingTable.get(categoryId);
            }
        }
        return strRet;
    }
}
