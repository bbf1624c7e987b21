/*
 * Holds one saved login, with its name, username, password and the websites it applies to, and is
 * serialized through VaultLoginDetailSerializer. Equality and hashing compare all six fields.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable(with = VaultLoginDetailSerializer::class)
public class VaultLoginDetail(
    public val id: String,
    public val name: String,
    public val username: String,
    public val updatedAt: String,
    public val password: String,
    public val websites: List<String>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VaultLoginDetail) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (username != other.username) return false
        if (updatedAt != other.updatedAt) return false
        if (password != other.password) return false
        // Websites are compared as ordered lists, so the same sites in another order are not
        // equal.
        if (websites != other.websites) return false
        return true
    }
    
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + websites.hashCode()
        return result
    }
    
    /**
     * Shows only id and name and masks the password. Username, updatedAt and websites never appear
     * in this string.
     */
    override fun toString(): String = "VaultLoginDetail(id=$id, name=$name, password=<redacted>)"
}
