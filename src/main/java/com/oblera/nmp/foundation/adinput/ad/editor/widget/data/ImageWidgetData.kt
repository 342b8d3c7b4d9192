package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/** The images widget's data: its values are the ad's image URLs. */
class ImageWidgetData(widgetId: String) : DynamicWidgetData(widgetId, WidgetType.IMAGES, widgetState = ImageWidgetState()) {
    /** The ad's images, in the order of its values. */
    val imageItems: List<ImageItem> get() = (values as? List<*>).orEmpty().filterIsInstance<String>().map(::ImageItem)
}

/** The images widget's state: also whether images are still uploading ([progress]). */
class ImageWidgetState(var progress: Boolean = false) : WidgetState()
