/*
 * Writes a value to a MetricRow, reads one from a file stream, and supplies a default value.
 */
package app.sessions;

import java.io.FileInputStream;

public interface Serializer {
	void writeTo(Object t, MetricRow output);

	Object readFrom(FileInputStream input);

	Object defaultValue();
}
