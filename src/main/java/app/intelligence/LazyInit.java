/*
 * Builds one value per call, picked by the index fixed at construction: serializer objects for
 * most indexes, an ONNX Runtime environment with telemetry off, a flag from scanning
 * /proc/cpuinfo, or a half-float lookup table. Every invoke() constructs a new object and nothing
 * is cached here, so a caller wanting one shared instance must keep the result itself. Indexes 0
 * to 28 have their own branches; any other value, negatives included, builds the table.
 */
package app.intelligence;

import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import java.io.File;
import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyInit implements dk.a_2 {
    /**
     * Chooses the branch in invoke(); final, so it never changes.
     */
    public final int index;

    public LazyInit(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Indexes 0, 1, 4, 5, 14, 15 and 21 return the same shape built on dl.j1_2.a, each
                // call a fresh instance.
                return new dl.d_2(dl.j1_2.a, 0);
            case 1:
                return new dl.d_2(dl.j1_2.a, 0);
            case 2: {
                try {
                    OrtEnvironment environment = OrtEnvironment.getEnvironment();
                    // Telemetry is switched off before the environment is returned.
                    environment.setTelemetry(false);
                    return environment;
                } catch (OrtException e) {
                    // OrtException is checked and invoke() declares none, so rethrow passes it on
                    // unwrapped.
                    throw LazyInit.<RuntimeException>rethrow(e);
                }
            }
            case 3: {
                Object aliases = FeatureListParser.languageAliases;
                // Feature data comes from /proc/cpuinfo; any failure is caught below instead of
                // thrown.
                File file = new File("/proc/cpuinfo");
                Object obj;
                try {
                    // Any Throwable from reading or parsing is handed to pj.a_2.b rather than
                    // propagating.
                    obj = FeatureListParser.parseFeatures(ak.j_2.S(file, lk.a_2.a));
                } catch (Throwable th) {
                    obj = pj.a_2.b(th);
                }
                // An obj that is a pj.m_2 becomes null, and a null set leaves the result false.
                Set set = (Set) (obj instanceof pj.m_2 ? null : obj);
                boolean z = false;
                if (set != null) {
                    Map map = (Map) FeatureListParser.languageAliases;
                    if (!map.isEmpty()) {
                        outer:
                        for (Object item : map.entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            String key = (String) entry.getKey();
                            List list = (List) entry.getValue();
                            // Entries whose key is already in the feature set are skipped; only
                            // absent keys are checked against their listed strings.
                            if (set.contains(key)) {
                                continue;
                            }
                            Iterable<String> iterable = (Iterable) set;
                            // An empty feature set skips every entry, so the result stays false.
                            if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                                continue;
                            }
                            for (String str : iterable) {
                                Iterable iterable2 = (Iterable) list;
                                if (iterable2 instanceof Collection && ((Collection) iterable2).isEmpty()) {
                                    continue;
                                }
                                Iterator it = iterable2.iterator();
                                while (it.hasNext()) {
                                    // The first feature and listed string for which lk.t.k0
                                    // returns true set the result and leave both loops via the
                                    // outer label.
                                    if (lk.t.k0(str, (String) it.next(), false)) {
                                        z = true;
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                }
                // With entry a to [b] and features {a}, the entry is skipped and the result is
                // false; with features {c}, it is true only if lk.t.k0(c, b) is.
                return Boolean.valueOf(z);
            }
            case 4:
                return new dl.d_2(dl.j1_2.a, 0);
            case 5:
                return new dl.d_2(dl.j1_2.a, 0);
            case 6:
                return new dl.d_2(dl.r_2.a, 0);
            case 7:
                return new dl.d_2(dl.r_2.a, 0);
            case 8:
                return new dl.d_2(dl.r_2.a, 0);
            case 9:
                return new dl.d_2(dl.r_2.a, 0);
            case 10:
                return new dl.d_2(dl.r_2.a, 0);
            case 11:
                return new dl.d_2(dl.r_2.a, 0);
            case 12:
                return new dl.d_2(ModelFileBasisSerializer.INSTANCE, 0);
            case 13:
                return new dl.d_2(ModelFileBasisSerializer.INSTANCE, 0);
            case 14:
                return new dl.d_2(dl.j1_2.a, 0);
            case 15:
                return new dl.d_2(dl.j1_2.a, 0);
            case 16:
                return new dl.i0_2(dl.j1_2.a, dl.r_2.a);
            case 17:
                return new dl.i0_2(dl.j1_2.a, ModelFileHeadSerializer.INSTANCE);
            case 18:
                return new dl.i0_2(dl.j1_2.a, ModelFileSerializer.INSTANCE);
            case 19:
                return new dl.i0_2(dl.j1_2.a, new dl.d_2(dl.j1_2.a, 0));
            case 20:
                return new dl.d_2(dl.z.a, 0);
            case 21:
                return new dl.d_2(dl.j1_2.a, 0);
            case 22:
                return new dl.d_2(new dl.d_2(dl.z.a, 0), 0);
            case 23:
                return new dl.d_2(dl.z.a, 0);
            case 24:
                // Passes the SensitivityKind constants with ten name strings and ten null
                // annotation slots.
                return dl.u0_2.f("com.cyvidex.intelligence.SensitivityKind", SensitiveDataCategory.values(), new String[]{"address", "personal_data", "calendar", "financial_information", "private_note", "conversation", "work_document", "health", "authentication", "nudity"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null});
            case 25:
                return new dl.i0_2(dl.j1_2.a, dl.j1_2.a);
            case 26:
                return DurationUnit.Companion.serializer();
            case 27:
                return dl.u0_2.g("com.cyvidex.intelligence.TimeSpan.Unit", DurationUnit.values());
            case 28:
                return new dl.d_2(dl.z.a, 0);
            default: {
                // One float per 16-bit pattern 0 to 65535, so raw half-precision bits index
                // straight into the table; the array takes 256 KiB.
                float[] fArr = new float[65536];
                for (int i4 = 0; i4 < 65536; i4++) {
                    fArr[i4] = HalfFloats.halfToFloat(i4);
                }
                return fArr;
            }
        }
    }

    // Rethrows a checked exception unchanged from a method that cannot declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged.
        throw (T) thrown;
    }
}
