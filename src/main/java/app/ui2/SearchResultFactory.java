/*
 * Turns a Markdown link into a Markwon LinkSpan only when MarkdownUtils.isSafeWebLink accepts its
 * destination; otherwise it returns null, so no link span is applied.
 */
package app.ui2;

public final class SearchResultFactory implements io.noties.markwon.SpanFactory {
    @Override
    public final Object getSpans(io.noties.markwon.MarkwonConfiguration configuration, io.noties.markwon.RenderProps props) {
        String str = (String) io.noties.markwon.core.CoreProps.LINK_DESTINATION.require(props);
        if (MarkdownUtils.isSafeWebLink(str)) {
            return new io.noties.markwon.core.spans.LinkSpan(configuration.theme(), str, configuration.linkResolver());
        }
        return null;
    }
}
