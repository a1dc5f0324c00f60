/*
 * Read-only holder for pop-up texts. Its fields are private and it has only getters, so they must
 * be set field by field, for example by Gson through reflection.
 */
package com.obdalix.android.dataTypes.model;

import java.util.List;

/** Texts of the skin needs pop-up: a title, a headline and one entry per skin-need ingredient. */
public class SkinNeedsPopup {

    private String title;

    private String headline;

    /**
     * Stays null when never set.
     */
    private List<Ingredients> ingredients;

    public SkinNeedsPopup() {
    }

    public String getTitle() {
        return this.title;
    }

    public String getHeadline() {
        return this.headline;
    }

    public List<Ingredients> getIngredients() {
        return this.ingredients;
    }

    /**
     * Static, so entries can be built without an enclosing SkinNeedsPopup instance.
     */
    public static class Ingredients {

        private String key;

        private String name;

        private String description;

        public String getKey() {
            return this.key;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }
    }

}
