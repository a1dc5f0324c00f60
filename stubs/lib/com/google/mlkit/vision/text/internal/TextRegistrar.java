// Stand-in for ML Kit v1 text recognition's component registrar (not served): gives MlKitContext the recognizer
// factory k; named in the manifest's MlKitComponentDiscoveryService entry, as the aar's own manifest would.
package com.google.mlkit.vision.text.internal;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class TextRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(k.class).factory(container -> new k()).build());
    }
}
