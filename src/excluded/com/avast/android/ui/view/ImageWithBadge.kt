package com.avast.android.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.pritario.genieapp.chat.BadgeDrawables
import com.pritario.genieapp.chat.ColorPalette
import com.pritario.genieapp.chat.ColorResolver
import com.pritario.genieapp.chat.DimensionConverter
import com.pritario.genieapp.chat.DrawableResolver
import com.pritario.genieapp.chat.ImageWithBadgeAttrs
import com.pritario.genieapp.chat.ImageWithBadgeBinding

class ImageWithBadge
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Declared above the init block so the binding is inflated and attached as a child before init
    // uses it; Kotlin runs initializers in declaration order.
    private val binding: ImageWithBadgeBinding =
        ImageWithBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val array = context.obtainStyledAttributes(attrs, ImageWithBadgeAttrs.imageWithBadge, 0, 0)

        // The value read from the trigger-alert attribute is passed as triggerAlert to
        // applyStatus, not to either crop setter.
        val triggerAlert: Boolean = array.getBoolean(ImageWithBadgeAttrs.imageWithBadgeTriggerAlert, false)
        // Defaults to the id of NONE (-1), so a view without the attribute keeps its
        // layout-defined badge styling; an id that matches no status becomes SUCCESS.
        val statusTypeId: Int = array.getInt(ImageWithBadgeAttrs.imageWithBadgeStatusType, StatusType.NONE.id)
        val badgeIcon: Drawable? = array.getDrawable(ImageWithBadgeAttrs.imageWithBadgeImage)
        val mainIconPadding: Int = array.getDimensionPixelSize(ImageWithBadgeAttrs.imageWithBadgeMainIconPadding, 0)
        val statusType: StatusType = StatusType.findById(statusTypeId)

        applyStatus(statusType, triggerAlert)
        setImage(badgeIcon)
        setMainIconPadding(mainIconPadding)
        // The main image is never circle-cropped after inflation, whatever the attributes say;
        // callers must opt in later.
        setForceCropMainImageIntoCircle(false)

        // Every attribute is read before this; the TypedArray must not be used after recycle.
        array.recycle()
    }

    /**
     * Sets the drawable for the main image.
     *
     * @param drawable An Drawable to be used for the images.
     */
    fun setImage(drawable: Drawable?) {
        binding.uiViewIconWithStatusImage.setImageDrawable(drawable)
    }

    /**
     * Sets the drawable for the main image.
     *
     * @param drawableId An Drawable to be used for the images.
     */
    fun setImage(drawableId: Int) {
        binding.uiViewIconWithStatusImage.setImageResource(drawableId)
    }

    /**
     * Sets the Bitmap for the main image.
     *
     * @param bitmap An Bitmap to be used for the images.
     */
    fun setImage(bitmap: Bitmap?) {
        binding.uiViewIconWithStatusImage.setImageBitmap(bitmap)
    }

    /**
     * Sets the badge icon of the [ImageWithBadge].
     *
     * @param icon An drawable to be used for the images.
     */
    fun setBadgeIcon(icon: Drawable) {
        binding.uiViewIconWithStatusBadge.setImageDrawable(icon)
    }

    /**
     * Sets the badge icon of the [ImageWithBadge].
     *
     * @param drawableId An resource identifier of the icon to be used for the images.
     */
    fun setBadgeIcon(@DrawableRes drawableId: Int) {
        binding.uiViewIconWithStatusBadge.setImageResource(drawableId)
    }

    /**
     * Sets the font color of number badge.
     */
    fun setBadgeTextColor(@ColorRes colorRes: Int) {
        binding.uiViewIconWithStatusBadge.setTextColor(ColorResolver.resolveColor(context, colorRes))
    }

    /**
     * Sets the background color of number badge.
     */
    fun setBadgeColor(@ColorRes colorRes: Int) {
        // setStatusType replaces the badge background and text color, so this color and
        // setBadgeTextColor's are lost on the next setBadgeNumber or non-NONE applyStatus.
        binding.uiViewIconWithStatusBadge.setCircleBackgroundColor(ColorResolver.resolveColor(context, colorRes))
    }

    /**
     * Sets the background drawable resource for the badge.
     */
    fun setBadgeDrawable(@DrawableRes drawableRes: Int) {
        binding.uiViewIconWithStatusBadge.setCircleBackgroundDrawable(drawableRes)
    }

    /**
     * Shows a badge number.
     *
     * If the [number] is greater than 9 then only 9+ is showed. Negative numbers are shown as 0.
     *
     * @param number The number to show.
     */
    fun setBadgeNumber(number: Int) {
        // MAIN has a badge icon of -1, so the current badge icon stays; only the colors and text
        // change. For example, 12 shows "9+", -3 shows "0" and 7 shows "7".
        setStatusType(StatusType.MAIN)
        binding.uiViewIconWithStatusBadge.text = formatBadgeNumber(number)
    }

    /**
     * Sets the badge to show one of the statuses.
     *
     * @param statusType The status to show; [StatusType.NONE] leaves the badge unchanged.
     * @param triggerAlert Whether to set the main image stroke to the status like color.
     */
    fun applyStatus(statusType: StatusType, triggerAlert: Boolean) {
        // For NONE the badge is untouched, but with triggerAlert set the stroke below still takes
        // NONE's backdrop color.
        if (statusType !== StatusType.NONE) {
            setStatusType(statusType)
        }

        if (triggerAlert) {
            binding.uiViewIconWithStatusImage.strokeColor = ColorResolver.resolveColor(context, statusType.badgeBackgroundAttr)
            binding.uiViewIconWithStatusImage.strokeWidth = DimensionConverter.dpToPx(context, 2f)
        }
    }

    fun setForceCropMainImageIntoCircle(forceCropIntoCircle: Boolean) {
        binding.uiViewIconWithStatusImage.setForceCircleCrop(forceCropIntoCircle)
    }

    fun setForceCropStatusImageIntoCircle(forceCropIntoCircle: Boolean) {
        binding.uiViewIconWithStatusBadge.setForceCircleCrop(forceCropIntoCircle)
    }

    val drawable: Drawable?
        get() = binding.uiViewIconWithStatusImage.drawable

    fun getMainImageView(): ImageView = binding.uiViewIconWithStatusImage

    fun setMainIconBackgroundColor(color: Int) {
        binding.uiViewIconWithStatusImage.setCircleBackgroundColor(ColorResolver.resolveColor(context, color))
    }

    fun setMainIconPadding(padding: Int) {
        binding.uiViewIconWithStatusImage.setPadding(padding, padding, padding, padding)
    }

    fun setStatusType(status: StatusType) {
        // A drawable id of 0 means "no drawable", so the color attribute is used instead; only
        // LOCKED supplies a drawable.
        if (status.badgeBackgroundDrawable == 0) {
            binding.uiViewIconWithStatusBadge.setCircleBackgroundColor(ColorResolver.resolveColor(context, status.badgeBackgroundAttr))
        } else {
            binding.uiViewIconWithStatusBadge.setCircleBackgroundDrawable(DrawableResolver.resolveDrawable(context, status.badgeBackgroundDrawable))
        }

        binding.uiViewIconWithStatusBadge.setTextColor(ColorResolver.resolveColor(context, status.badgeOnBackgroundColorAttr))
        // Only MAIN is negative, which keeps whatever icon the badge already shows.
        if (status.badgeIcon >= 0) {
            binding.uiViewIconWithStatusBadge.setImageResource(status.badgeIcon)
        }
        // The same arc angles are applied for every status.
        binding.uiViewIconWithStatusImage.setArcAngles(80f, 290f)
    }

    /**
     * Formats number of the badge.
     * @param number number of the badge, less than 0 would show 0.
     * @return If the [number] is greater than 9 then only 9+ is returned, otherwise the number is returned.
     */
    fun formatBadgeNumber(number: Int) = if (number < 0) "0" else if (number > 9) "9+" else number.toString()

    /**
     * Supported status types.
     * @param id Unique identifier of the status.
     * @param badgeBackgroundAttr An attribute resource id of a color used for the badge background.
     * @param badgeIcon A drawable resource shown on the badge; a negative value leaves the icon unchanged.
     * @param badgeOnBackgroundColorAttr An attribute resource id of a color used for text/icon on the badge.
     * @param badgeBackgroundDrawable A drawable resource used as the badge background.
     */
    enum class StatusType(
        val id: Int,
        @AttrRes val badgeBackgroundAttr: Int,
        @DrawableRes val badgeIcon: Int,
        @AttrRes val badgeOnBackgroundColorAttr: Int,
        @DrawableRes val badgeBackgroundDrawable: Int = 0,
    ) {
        // These ids are what the XML status attribute holds. They must stay unique, because
        // findById returns the first match.
        NONE(
            -1,
            ColorPalette.colorBackdrop,
            0,
            0
        ),
        SUCCESS(
            0,
            ColorPalette.colorBackdrop09,
            BadgeDrawables.successIcon,
            ColorPalette.colorOnTertiary
        ),
        ATTENTION(
            1,
            ColorPalette.colorWarningTertiary,
            BadgeDrawables.attentionIcon,
            ColorPalette.colorOnWarning
        ),
        CRITICAL(
            2,
            ColorPalette.colorErrorTertiary,
            BadgeDrawables.criticalIcon,
            ColorPalette.colorOnError
        ),
        MAIN(
            3,
            ColorPalette.colorAccent,
            -1,
            ColorPalette.colorOnPrimary
        ),
        LOCKED(
            4,
            ColorPalette.colorSecondaryTertiary,
            BadgeDrawables.lockedIcon,
            ColorPalette.colorOnSecondaryTertiary,
            ColorPalette.lockedBadgeBackground
        );

        companion object {
            @JvmStatic
            fun forId(id: Int): StatusType {
                // @JvmStatic lets Java callers invoke this as a static method.
                return findById(id)
            }

            /** Returns the status with the given [id], or [SUCCESS] when there is none. */
            fun findById(id: Int): StatusType {
                for (badgeType in values()) {
                    if (badgeType.id == id) {
                        return badgeType
                    }
                }
                // An unknown id falls back to SUCCESS, not NONE.
                return SUCCESS
            }
        }
    }

    companion object
}
