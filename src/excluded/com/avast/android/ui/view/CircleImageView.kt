package com.avast.android.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.pritario.genieapp.chat.DimensionConverter
import com.pritario.genieapp.chat.DrawableResources
import com.pritario.genieapp.chat.FontResources
import com.pritario.genieapp.chat.ImageWithBadgeAttrs
import kotlin.math.min

/**
 * ImageView which crops an image to a circle.
 */
class CircleImageView : AppCompatImageView {

    private val imagePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeRect: RectF = RectF()
    private val imageRect: RectF = RectF()
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds: Rect = Rect()

    /**
     * If not circle crop, the image is drawn in full by the ImageView itself.
     */
    var forceCircleCrop = true
        set(forceCircleCrop) {
            field = forceCircleCrop
            invalidate()
        }

    private val shaderMatrix: Matrix = Matrix()
    private var bitmap: Bitmap? = null
    private var shader: Shader? = null
    private var initialized = false
    private var arcStart = 0f
    private var arcSweep = 0f

    /**
     * Never null, so the text!! reads below cannot throw.
     */
    private var textValue: String = ""

    /**
     * The text to show (draws a circle with this text). If non empty, only the text is shown.
     *
     * @param text text to show
     */
    var text: String?
        get() = textValue
        set(text) {
            // Non-empty text drops the image. setImageDrawable(null) then runs updateShader, which
            // stops at the null bitmap. Empty text leaves any image in place.
            textValue = text ?: ""
            if (text?.isNotEmpty() == true) {
                // remove image
                bitmap = null
                setImageDrawable(null)
            }
            measureText()
            invalidate()
        }

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var circleBackgroundDrawableRes = 0

    /**
     * The background color displayed when shown as a text.
     */
    var circleBackgroundColor: Int
        get() = backgroundPaint.color
        set(backgroundColor) {
            backgroundPaint.color = backgroundColor
            invalidate()
        }

    /**
     * The background drawable resource drawn instead of the background color, 0 for none.
     */
    var circleBackgroundDrawable: Int
        get() = circleBackgroundDrawableRes
        set(backgroundDrawableRes) {
            circleBackgroundDrawableRes = backgroundDrawableRes
            invalidate()
        }

    /**
     * The color of the stroke border around the image.
     */
    var strokeColor: Int
        get() = strokePaint.color
        set(strokeColor) {
            strokePaint.color = strokeColor
            invalidate()
        }

    /**
     * The width of the stroke border around the image.
     */
    var strokeWidth: Float
        get() = strokePaint.strokeWidth
        set(strokeWidth) {
            strokePaint.strokeWidth = strokeWidth
            // The image and stroke rects depend on the width, so they are computed again.
            onSizeChanged(width, height, width, height)
            invalidate()
        }

    /**
     * The color of text displayed when shown as a text
     */
    var textColor: Int
        get() = textPaint.color
        set(textColor) {
            textPaint.color = textColor
            invalidate()
        }

    /**
     * The size of text displayed when shown as a text
     */
    var textSize: Float
        get() = textPaint.textSize
        set(textSize) {
            textPaint.textSize = textSize
            measureText()
            invalidate()
        }

    private val circleBounds = RectF()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        var text: String? = ""
        var textColor = Color.WHITE
        // Without attributes: white 12dp text, background color 0, and no stroke.
        var textSize = DimensionConverter.dpToPx(context, 12f).toInt()

        var backgroundColor = 0
        var strokeColor = 0
        var strokeWidth = 0f

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, ImageWithBadgeAttrs.circleImageView, 0, 0)
            text = a.getString(ImageWithBadgeAttrs.circleImageViewText)
            if (text == null) {
                text = ""
            }
            textColor = a.getColor(ImageWithBadgeAttrs.circleImageViewTextColor, Color.WHITE)
            textSize = a.getDimensionPixelSize(ImageWithBadgeAttrs.circleImageViewTextSize, textSize)
            backgroundColor = a.getColor(ImageWithBadgeAttrs.circleImageViewBackgroundColor, Color.TRANSPARENT)
            strokeColor = a.getColor(ImageWithBadgeAttrs.circleImageViewStrokeColor, Color.TRANSPARENT)
            strokeWidth = a.getDimensionPixelSize(ImageWithBadgeAttrs.circleImageViewStrokeWidth, 0).toFloat()
            forceCircleCrop = a.getBoolean(ImageWithBadgeAttrs.circleImageViewForceCircleCrop, true)
            arcStart = a.getFloat(ImageWithBadgeAttrs.circleImageViewArcStart, 0f)
            arcSweep = a.getFloat(ImageWithBadgeAttrs.circleImageViewArcSweep, 0f)
            a.recycle()
        }

        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth

        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()

        textPaint.typeface = resources.getFont(FontResources.textFont)

        textValue = text ?: ""
        measureText()

        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL
        // Image setters can run inside the superclass constructor, before these fields are ready.
        // updateShader ignores them until this flag is set, then picks up any drawable already
        // present.
        initialized = true
        updateShader()
    }

    /**
     * Sets the circular arc angles of the stroke around the image.
     *
     * @param start  Starting angle in degrees
     * @param length Sweep angle in degrees
     */
    fun setArcAngles(start: Float, length: Float) {
        arcStart = start
        arcSweep = length
        invalidate()
    }

    private fun drawBackground(canvas: Canvas) {
        // The resource is loaded on every draw. Its bounds are circleBounds rounded outward to
        // whole pixels. A value of 0 falls back to the colored oval.
        if (circleBackgroundDrawableRes != 0) {
            val d = DrawableResources.getDrawable(resources, circleBackgroundDrawableRes, context.theme)
            if (d != null) {
                val r = Rect()
                circleBounds.roundOut(r)
                d.bounds = r
            }
            d?.draw(canvas)
        } else {
            canvas.drawOval(circleBounds, backgroundPaint)
        }
    }

    private fun drawImage(canvas: Canvas) {
        canvas.drawOval(imageRect, imagePaint)
    }

    private fun drawStroke(canvas: Canvas) {
        // A zero stroke width draws nothing. A full oval is drawn unless an arc angle is set.
        if (strokePaint.strokeWidth > 0) {
            if (hasArc()) {
                canvas.drawArc(strokeRect, arcStart, arcSweep, false, strokePaint)
            } else {
                canvas.drawOval(strokeRect, strokePaint)
            }
        }
    }

    /**
     * Shows a text in a circle instead of an image.
     */
    private fun drawTextCircle(canvas: Canvas) {
        measureText()
        // drawText positions the baseline, so subtracting the glyph box center centers the text
        // vertically. For example, center 50 with bounds top -20 and bottom 0 gives a baseline of
        // 60.
        val yPos = (circleBounds.centerY() - textBounds.exactCenterY())
        canvas.drawOval(circleBounds, backgroundPaint)
        canvas.drawText(text!!, circleBounds.centerX(), yPos, textPaint)
        drawStroke(canvas)
    }

    /**
     * Creates Bitmap from specified drawable.
     *
     * @param drawable Drawable to convert.
     * @return Converted bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        } else if (drawable is BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used directly. Any other drawable is rendered once
            // at its intrinsic size, or 1 px where it has none (-1), as a plain colour has.
            return drawable.bitmap
        }

        val bitmap =
            Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Updates the shader.
     */
    private fun updateShader() {
        if (!initialized) {
            return
        }

        // Get bitmap from drawable
        bitmap = drawableToBitmap(drawable)
        if (bitmap == null) {
            return
        }
        // Loading an image clears the text so onDraw shows the image.
        textValue = ""

        shader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        imagePaint.shader = shader

        updateShaderMatrix()
    }

    private fun hasArc(): Boolean {
        // Start and sweep both 0 means a full circle.
        return arcStart != 0f || arcSweep != 0f
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        updateShader()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateShader()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        updateShader()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateShader()
    }

    private fun updateShaderMatrix() {
        val bitmap = this.bitmap ?: return

        val scale: Float
        val dx: Float
        val dy: Float

        // The shorter side is scaled to fill the square and the longer side is centered. For
        // example, a 100x100 imageRect at 0,0 with a 50x200 bitmap gives scale 2, a height of 400,
        // and dy = 0 - 200 + 50 = -150.
        if (bitmap.width < bitmap.height) {
            scale = imageRect.width() / bitmap.width
            dx = imageRect.left
            dy = (imageRect.top - (bitmap.height * scale) / 2.0f + imageRect.width() / 2.0f)
        } else {
            scale = imageRect.height() / bitmap.height
            dx = (imageRect.left - (bitmap.width * scale) / 2.0f + imageRect.width() / 2.0f)
            dy = imageRect.top
        }

        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate(dx, dy)
        shader?.setLocalMatrix(shaderMatrix)
    }

    override fun onDraw(canvas: Canvas) {
        // Non-empty text takes precedence over any image.
        if (text!!.isNotEmpty()) {
            drawTextCircle(canvas)
        } else {
            drawBackground(canvas)
            if (bitmap != null) {
                if (forceCircleCrop) {
                    drawImage(canvas)
                } else {
                    // Without the crop, the ImageView draws the drawable with its own scale type.
                    // The background and stroke still surround it.
                    super.onDraw(canvas)
                }
            }
            drawStroke(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The image is inset by the full stroke width. The stroke rect is inset by half, because a
        // STROKE paint straddles its path.
        val strokeHalf = strokeWidth / 2
        // the image is drawn inside the padded square, inset by the stroke width
        computeSquareBounds(imageRect)
        imageRect.inset(strokeWidth, strokeWidth)

        // background circle and text circle use the whole view size
        computeSquareBounds(circleBounds, false)

        // stroke is drawn on Paint with setStyle(Paint.Style.STROKE), this essentially squeeze stroke from the inside of the shape
        strokeRect.set(circleBounds)
        strokeRect.inset( strokeHalf,  strokeHalf)

        updateShaderMatrix()
    }

    /**
     * @param square if true, the padding is taken into account
     */
    private fun computeSquareBounds(squareRect: RectF, square: Boolean = true) {
        // In case view is not square, a centered square rect is computed
        val w = if (square) {
            width - paddingLeft - paddingRight.toFloat()
        } else {
            width.toFloat()
        }
        val h = if (square) {
            height - paddingTop - paddingBottom.toFloat()
        } else {
            height.toFloat()
        }
        val xOffset = if (square) {
            paddingLeft.toFloat()
        } else {
            0f
        }
        val yOffset = if (square) {
            paddingTop.toFloat()
        } else {
            0f
        }

        val xCircle: Float
        val yCircle: Float
        // For example, with w 200 and h 100 the square starts at x 50 plus the offset, with a
        // diameter of 100.
        if (w > h) {
            xCircle = (w - h) / 2 + xOffset
            yCircle = yOffset
        } else {
            xCircle = xOffset
            yCircle = (h - w) / 2 + yOffset
        }

        val diameter = Math.min(w, h)
        squareRect.set(xCircle, yCircle, xCircle + diameter, yCircle + diameter)
    }

    private fun measureText() {
        textPaint.getTextBounds(text, 0, text!!.length, textBounds)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Desired size is 16dp for text, else the bitmap's longer side, else the larger minimum
        // dimension. Horizontal padding and the stroke width are added, and both axes use the
        // result.
        val originalSize = if (!text!!.isEmpty()) {
            DimensionConverter.dpToPx(context, 16f).toInt()
        } else if (bitmap != null) {
            Math.max(bitmap!!.width, bitmap!!.height)
        } else {
            Math.max(minimumHeight, minimumWidth)
        }
        val originalSizeWithPadding = (originalSize
            + paddingStart
            + paddingEnd + strokeWidth.toInt())

        val finalWidth: Int
        when (widthMode) {
            MeasureSpec.EXACTLY -> {
                // EXACTLY may yield a non-square view. computeSquareBounds then centers the circle
                // inside it.
                finalWidth = widthSize // Parent said we had to be this size
            }
            MeasureSpec.AT_MOST -> {
                val desiredWidth = originalSizeWithPadding
                finalWidth = min(desiredWidth, widthSize) // Clamp to our desired size
            }
            else ->                 // no size specified
                finalWidth = originalSizeWithPadding
        }

        val finalHeight: Int
        when (heightMode) {
            MeasureSpec.EXACTLY -> finalHeight = heightSize
            MeasureSpec.AT_MOST -> {
                val desiredHeight = originalSizeWithPadding
                finalHeight = min(desiredHeight, heightSize) // Clamp to our desired size
            }
            else -> finalHeight = originalSizeWithPadding
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    companion object
}
