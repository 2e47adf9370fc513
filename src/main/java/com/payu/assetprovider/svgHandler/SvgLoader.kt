/*
 * Reads an SVG stream with an XmlPullParser and records each supported shape into one Picture,
 * which is returned wrapped in SvgImage. The svg start tag opens the recording canvas and fixes
 * its scale. Every later shape tag becomes a Path that is filled and then stroked on that canvas.
 * addPathData keeps a current point across path commands so that relative coordinates build on the
 * previous point.
 */
package com.payu.assetprovider.svgHandler

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

class SvgImage(val picture: Picture)

/**
 * Draws a plain SVG into a Picture: rect, circle, ellipse, line, polyline, polygon and path (M, L, H,
 * V, Z, absolute or relative) with fill, stroke and stroke-width given as attributes. The picture
 * takes the size of width/height, else of the viewBox, which scales to it.
 */
object SvgLoader {
    @JvmStatic
    fun getFromInputStream(input: InputStream): SvgImage {
        val parser = Xml.newPullParser()
        // With namespace processing off, parser.name is the raw tag name, so a prefixed tag such
        // as svg:rect matches no case below and is skipped.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser work out the encoding from the stream itself.
        parser.setInput(input, null)
        val picture = Picture()
        var canvas: Canvas? = null
        // Only start tags are used. Container tags such as g fall through to the else branch, but
        // their children are still drawn, and none of a group's attributes are passed down to
        // them.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // attr gives null for a missing attribute, and num turns that into 0.
            val attr = { name: String -> parser.getAttributeValue(null, name) }
            val num = { name: String -> number(attr(name)) }
            if (parser.name == "svg") {
                // Splits on runs of spaces or commas, so "0 0 24 24" and "0,0,24,24" both give
                // four floats: min-x, min-y, width and height.
                val box = attr("viewBox")?.trim()?.split(Regex("[\\s,]+"))?.map { it.toFloat() }
                // A width attribute that is missing, zero or negative falls back to the viewBox
                // width. For example, "100%" parses to 0, so the viewBox width is used instead.
                val width = num("width").takeIf { it > 0 } ?: box?.get(2) ?: 0f
                val height = num("height").takeIf { it > 0 } ?: box?.get(3) ?: 0f
                // With neither a size nor a viewBox, the recording is 0 by 0.
                canvas = picture.beginRecording(width.toInt(), height.toInt())
                if (box != null) {
                    // Scaling before translating puts the translation in viewBox units. For
                    // example, viewBox "10 10 24 24" with width 48 maps (10,10) to (0,0) and
                    // (34,34) to (48,48).
                    canvas.scale(width / box[2], height / box[3])
                    canvas.translate(-box[0], -box[1])
                }
                continue
            }
            // Shapes that appear before the svg tag are skipped because there is no canvas yet.
            val drawing = canvas ?: continue
            val path = Path()
            when (parser.name) {
                "rect" -> path.addRect(num("x"), num("y"), num("x") + num("width"), num("y") + num("height"), Path.Direction.CW)
                "circle" -> path.addCircle(num("cx"), num("cy"), num("r"), Path.Direction.CW)
                "ellipse" -> path.addOval(num("cx") - num("rx"), num("cy") - num("ry"), num("cx") + num("rx"), num("cy") + num("ry"), Path.Direction.CW)
                "line" -> { path.moveTo(num("x1"), num("y1")); path.lineTo(num("x2"), num("y2")) }
                "polyline", "polygon" -> {
                    // Points are read as one flat list of numbers. For example, "0,0 10,0 10,10"
                    // gives six floats, which make three points.
                    val pts = attr("points").orEmpty().trim().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.map { it.toFloat() }
                    // Only pairs are used, so a trailing odd number is ignored. The first pair
                    // starts the path and each later pair draws a line to it.
                    for (i in 0 until pts.size / 2) if (i == 0) path.moveTo(pts[0], pts[1]) else path.lineTo(pts[2 * i], pts[2 * i + 1])
                    // A polygon closes back to its first point, while a polyline stays open.
                    if (parser.name == "polygon") path.close()
                }
                "path" -> addPathData(path, attr("d").orEmpty())
                else -> continue
            }
            // A missing fill defaults to black, and "none" skips the fill. Color.parseColor takes
            // hex forms and named colours and throws IllegalArgumentException on anything else,
            // such as rgb(...).
            val fill = attr("fill") ?: "black"
            if (fill != "none") drawing.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(fill) })
            // The stroke is drawn after the fill, so it sits on top. It is drawn only when a
            // stroke is given and is not "none".
            attr("stroke")?.takeIf { it != "none" }?.let { stroke ->
                drawing.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = Color.parseColor(stroke)
                    // The width defaults to 1, and "2px" gives 2.
                    strokeWidth = attr("stroke-width")?.let(::number) ?: 1f
                })
            }
        }
        picture.endRecording()
        return SvgImage(picture)
    }

    /**
     * Trims the text and drops a "px" suffix, and any other text gives 0. For example, "12px"
     * gives 12, "2em" gives 0 and null gives 0.
     */
    private fun number(value: String?): Float = value?.trim()?.removeSuffix("px")?.toFloatOrNull() ?: 0f

    /**
     * x and y hold the current point, starting at the origin, and are shared by all commands in d.
     */
    private fun addPathData(path: Path, d: String) {
        var x = 0f
        var y = 0f
        // Each match is one command letter followed by all the text up to the next M, L, H, V or Z
        // letter.
        Regex("([MLHVZmlhvz])([^MLHVZmlhvz]*)").findAll(d).forEach { match ->
            val cmd = match.groupValues[1][0]
            val values = match.groupValues[2].trim().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.map { it.toFloat() }
            // A lowercase command adds its values to the current point instead of replacing it.
            val rel = cmd.isLowerCase()
            when (cmd.uppercaseChar()) {
                'Z' -> path.close()
                'H' -> values.forEach { x = if (rel) x + it else it; path.lineTo(x, y) }
                'V' -> values.forEach { y = if (rel) y + it else it; path.lineTo(x, y) }
                else -> for (i in 0 until values.size / 2) {
                    // Handles both M and L. Values are taken in pairs, and each one updates the
                    // current point.
                    x = if (rel) x + values[2 * i] else values[2 * i]
                    y = if (rel) y + values[2 * i + 1] else values[2 * i + 1]
                    // Only the first pair of an M moves the pen, and the pairs after it draw
                    // lines. For example, "m10 10 5 0" gives moveTo(10,10) and then lineTo(15,10).
                    if (cmd.uppercaseChar() == 'M' && i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
            }
        }
    }
}
