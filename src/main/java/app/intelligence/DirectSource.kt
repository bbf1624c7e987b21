/*
 * An ApiFailure holding a URI; two instances are equal when their URIs are equal, and toString
 * prints it as "Direct(url=...)".
 */
package app.intelligence

import java.net.URI

class DirectSource(val url: URI) : ApiFailure() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DirectSource) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "Direct(url=$url)"
    }
}
