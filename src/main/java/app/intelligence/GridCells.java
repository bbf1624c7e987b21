/*
 * Lists the 0.01-degree grid cells in a box around a coordinate, row by row with latitude
 * ascending and longitude ascending within each row, and exposes GeoCellSerializer.
 */
package app.intelligence;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;

public final class GridCells {
    public final KSerializer serializer() {
        return GeoCellSerializer.INSTANCE;
    }

    // 0.01 degree cells around the point; longitudes wrap across the antimeridian.
    public static ArrayList cellKeysAround(GridCells gridCells, double latitude, double longitude) {
        // The longitude half-width grows with 1/cos(latitude); flooring the cosine at 0.05 caps it
        // near the poles at about 0.337 degrees.
        double lonRadius = 1875.0 / (Math.max(0.05, Math.cos(Math.PI * latitude / 180)) * 111320.0);
        double scale = 100;
        // Indices are floor(degrees * 100) and both ranges are inclusive; at (0, 0) each runs
        // -2..1, giving 16 cells.
        int latFrom = (int) Math.floor((latitude - 0.016843334531081566) * scale);
        int latTo = (int) Math.floor((latitude + 0.016843334531081566) * scale);
        int lonFrom = (int) Math.floor((longitude - lonRadius) * scale);
        int lonTo = (int) Math.floor((longitude + lonRadius) * scale);
        ArrayList cells = new ArrayList();
        if (latFrom <= latTo) {
            int lat = latFrom;
            do {
                // Rows outside -9000..8999 are dropped, so a box past a pole is clipped, not
                // wrapped.
                if (-9000 <= lat && lat < 9000 && lonFrom <= lonTo) {
                    int lon = lonFrom;
                    do {
                        int wrapped = lon;
                        // For inputs within ±180, one shift of 36000 is enough; -18001 becomes
                        // 17999.
                        if (wrapped < -18000) {
                            wrapped += 36000;
                        }
                        if (wrapped >= 18000) {
                            wrapped -= 36000;
                        }
                        cells.add(new GeoCell(lat, wrapped));
                    } while (lon++ != lonTo);
                }
            } while (lat++ != latTo);
        }
        return cells;
    }
}
