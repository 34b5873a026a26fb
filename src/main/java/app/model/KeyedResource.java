/*
 * Pairs a string key with a ResourceRef in private final fields, reachable only through getters,
 * so neither can be replaced.
 */
package app.model;

import app.entity.ResourceRef;

public class KeyedResource {
    private final String key;
    private final ResourceRef resource;

    public KeyedResource(String key, ResourceRef resource) {
        this.key = key;
        this.resource = resource;
    }

    public ResourceRef getResource() {
        return resource;
    }

    public String getKey() {
        return key;
    }
}
