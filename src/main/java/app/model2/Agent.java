package app.model2;

/**
 * A value type holding one int avatar; equality, hash code and text form all depend only on that
 * number.
 */
public final class Agent implements Marker {
    public final int avatar;

    public Agent(int i) {
        this.avatar = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and any non-Agent compare unequal.
        if (!(obj instanceof Agent)) {
            return false;
        }
        return this.avatar == ((Agent) obj).avatar;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.avatar);
    }

    @Override
    public final String toString() {
        return StringUtils.wrapInt(this.avatar, "Agent(avatar=", ")");
    }
}
