/*
 * Taxonomy subtype whose equality also requires the other object to be a KeyedResource, and whose
 * hash is Taxonomy's hash times 961.
 */
package app.state;

public final class KeyedResource extends Taxonomy {
    public KeyedResource(AppState value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other instanceof KeyedResource == false) {
            return false;
        }

        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 * 31;
    }

}
