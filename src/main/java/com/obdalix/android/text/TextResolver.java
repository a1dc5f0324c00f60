/*
 * Resolves text by passing a key to the static application container's property lookup.
 */
package com.obdalix.android.text;

import com.obdalix.android.ObdaLixApp;

public class TextResolver {

    public static String resolve(String key){
        return ObdaLixApp.appContainer.getProperty(key);
    }
}
