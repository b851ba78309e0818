/*
 * Builds a DataSpec for one segment: the URI comes from the template resolved against the given
 * base URL, the byte range from the template, the flags from adaptationIndex, and the cache key
 * from resolveLabel.
 */
package media;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import com.google.android.exoplayer2.upstream.DataSpec;

public final class FormatFactory {

    public static DataSpec createFormat(Representation repr, String baseUrl,
            RangedUri urlTemplate, int adaptationIndex) {
        return new DataSpec.Builder()
                .setUri(urlTemplate.resolveUri(baseUrl))
                .setPosition(urlTemplate.start)
                .setLength(urlTemplate.length)
                .setKey(resolveLabel(repr, urlTemplate))
                .setFlags(adaptationIndex)
                .build();
    }

    // Falls back to the first base URL resolved against the template when no key is set.
    public static String resolveLabel(Representation repr, RangedUri urlTemplate) {
        String customId = repr.getCacheKey();
        if (customId != null) {
            return customId;
        }
        // The key uses the first listed base URL, not the requested one, so a segment fetched from
        // different base URLs shares one key. baseUrls must not be empty.
        return urlTemplate.resolveUri(repr.baseUrls.get(0).url).toString();
    }
}
