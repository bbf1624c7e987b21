package app.ui2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.FileProvider
import app.model2.Brief
import java.io.File

/**
 * A Moment shared out of the app (LabelContentLambda's "Share as PDF" and "Share as image"): the
 * brief's label, day and cards as a text PDF or laid out on a white PNG, written to the cache's
 * `shared` folder and offered to other apps through the `.files` FileProvider.
 */
object BriefExport {
    private const val WIDTH = 1080
    private const val MARGIN = 64

    /** The brief as plain text: its label and day, then each card's eyebrow, title, body and bullets. */
    fun text(brief: Brief): String = buildString {
        append(brief.label).append('\n').append(brief.localDate).append("\n\n")
        val cards = if (brief.status == "completed") brief.content?.cards.orEmpty() else emptyList()
        cards.forEach { card ->
            if (card.eyebrow.isNotEmpty()) append(card.eyebrow).append('\n')
            append(card.title).append('\n').append(card.body).append('\n')
            card.bullets.forEach { append("• ").append(it).append('\n') }
            append('\n')
        }
    }.trimEnd()

    private fun layout(brief: Brief): StaticLayout {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 36f }
        val content = text(brief)
        return StaticLayout.Builder.obtain(content, 0, content.length, paint, WIDTH - 2 * MARGIN)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
    }

    /** Writes the brief as a PDF ([pdf]) or a PNG image and returns the file. */
    fun write(context: Context, brief: Brief, pdf: Boolean): File {
        val dir = File(context.cacheDir, "shared").apply { mkdirs() }
        val file = File(dir, "moment-${brief.id}." + if (pdf) "pdf" else "png")
        if (pdf) {
            file.writeBytes(pdfOf(text(brief)))
        } else {
            val lines = layout(brief)
            val bitmap = Bitmap.createBitmap(WIDTH, lines.height + 2 * MARGIN, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap), lines)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
        }
        return file
    }

    /**
     * A text PDF of [content] (PDF 1.4, Helvetica 11 pt on US Letter pages, lines wrapped at 90
     * characters, 60 lines a page), written directly so it needs no native PDF renderer.
     */
    fun pdfOf(content: String): ByteArray {
        val lines = content.lines().flatMap { line -> if (line.isEmpty()) listOf("") else line.chunked(90) }
        val pages = lines.chunked(60).ifEmpty { listOf(emptyList()) }
        val objects = ArrayList<ByteArray>()
        val latin = Charsets.ISO_8859_1
        objects += "<< /Type /Catalog /Pages 2 0 R >>".toByteArray(latin)
        val kids = pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }
        objects += "<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>".toByteArray(latin)
        objects += "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray(latin)
        pages.forEachIndexed { index, page ->
            val stream = java.io.ByteArrayOutputStream()
            stream.write("BT /F1 11 Tf 14 TL 56 740 Td\n".toByteArray(latin))
            page.forEach { line ->
                stream.write('('.code)
                line.forEach { c ->
                    when {
                        c == '(' || c == ')' || c == '\\' -> { stream.write('\\'.code); stream.write(c.code) }
                        c == '•' -> stream.write(0x95)
                        c == '…' -> stream.write(0x85)
                        c.code in 32..255 -> stream.write(c.code)
                        else -> stream.write('?'.code)
                    }
                }
                stream.write(") Tj T*\n".toByteArray(latin))
            }
            stream.write("ET".toByteArray(latin))
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * index} 0 R >>".toByteArray(latin)
            objects += "<< /Length ${stream.size()} >>\nstream\n".toByteArray(latin) + stream.toByteArray() + "\nendstream".toByteArray(latin)
        }
        val out = java.io.ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray(latin))
        val offsets = objects.mapIndexed { i, body ->
            val at = out.size()
            out.write("${i + 1} 0 obj\n".toByteArray(latin)); out.write(body); out.write("\nendobj\n".toByteArray(latin))
            at
        }
        val xref = out.size()
        out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray(latin))
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray(latin)) }
        out.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray(latin))
        return out.toByteArray()
    }

    private fun draw(canvas: Canvas, text: StaticLayout) {
        canvas.drawColor(Color.WHITE)
        canvas.save()
        canvas.translate(MARGIN.toFloat(), MARGIN.toFloat())
        text.draw(canvas)
        canvas.restore()
    }

    /** Shares the brief as a PDF or an image through the system's share sheet. */
    fun share(context: Context, brief: Brief, pdf: Boolean) {
        val file = write(context, brief, pdf)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType(if (pdf) "application/pdf" else "image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, brief.label)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, brief.label))
    }
}
