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
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        val picture = Picture()
        var canvas: Canvas? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val a = { name: String -> parser.getAttributeValue(null, name) }
            val n = { name: String -> number(a(name)) }
            if (parser.name == "svg") {
                val box = a("viewBox")?.trim()?.split(Regex("[\\s,]+"))?.map { it.toFloat() }
                val width = n("width").takeIf { it > 0 } ?: box?.get(2) ?: 0f
                val height = n("height").takeIf { it > 0 } ?: box?.get(3) ?: 0f
                canvas = picture.beginRecording(width.toInt(), height.toInt())
                if (box != null) {
                    canvas.scale(width / box[2], height / box[3])
                    canvas.translate(-box[0], -box[1])
                }
                continue
            }
            val c = canvas ?: continue
            val path = Path()
            when (parser.name) {
                "rect" -> path.addRect(n("x"), n("y"), n("x") + n("width"), n("y") + n("height"), Path.Direction.CW)
                "circle" -> path.addCircle(n("cx"), n("cy"), n("r"), Path.Direction.CW)
                "ellipse" -> path.addOval(n("cx") - n("rx"), n("cy") - n("ry"), n("cx") + n("rx"), n("cy") + n("ry"), Path.Direction.CW)
                "line" -> { path.moveTo(n("x1"), n("y1")); path.lineTo(n("x2"), n("y2")) }
                "polyline", "polygon" -> {
                    val pts = a("points").orEmpty().trim().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.map { it.toFloat() }
                    for (i in 0 until pts.size / 2) if (i == 0) path.moveTo(pts[0], pts[1]) else path.lineTo(pts[2 * i], pts[2 * i + 1])
                    if (parser.name == "polygon") path.close()
                }
                "path" -> addPathData(path, a("d").orEmpty())
                else -> continue
            }
            val fill = a("fill") ?: "black"
            if (fill != "none") c.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(fill) })
            a("stroke")?.takeIf { it != "none" }?.let { stroke ->
                c.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = Color.parseColor(stroke)
                    strokeWidth = a("stroke-width")?.let(::number) ?: 1f
                })
            }
        }
        picture.endRecording()
        return SvgImage(picture)
    }

    private fun number(value: String?): Float = value?.trim()?.removeSuffix("px")?.toFloatOrNull() ?: 0f

    private fun addPathData(path: Path, d: String) {
        var x = 0f
        var y = 0f
        Regex("([MLHVZmlhvz])([^MLHVZmlhvz]*)").findAll(d).forEach { m ->
            val cmd = m.groupValues[1][0]
            val v = m.groupValues[2].trim().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.map { it.toFloat() }
            val rel = cmd.isLowerCase()
            when (cmd.uppercaseChar()) {
                'Z' -> path.close()
                'H' -> v.forEach { x = if (rel) x + it else it; path.lineTo(x, y) }
                'V' -> v.forEach { y = if (rel) y + it else it; path.lineTo(x, y) }
                else -> for (i in 0 until v.size / 2) {
                    x = if (rel) x + v[2 * i] else v[2 * i]
                    y = if (rel) y + v[2 * i + 1] else v[2 * i + 1]
                    if (cmd.uppercaseChar() == 'M' && i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
            }
        }
    }
}
