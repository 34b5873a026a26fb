package app.model;

/**
 * Read-only key and resource pair; the constructor accepts nulls unchecked.
 */
public class KeyedResource {
    private final String key;
    private final app.entity.ResourceRef resource;

    public KeyedResource(String key, app.entity.ResourceRef resource) {
        this.key = key;
        this.resource = resource;
    }

    public app.entity.ResourceRef getResource() {
        return resource;
    }

    public String getKey() {
        return key;
    }
}
