/*
 * Sample galleries for DealerImageGallery: one with three images of different widths and one with
 * a single image, so both the multi-image and single-image layouts can be checked.
 */
package com.oblera.nmp.mobility.itempage.dealer

import androidx.compose.runtime.Composable

object `ComposableSingletons$DealerImageGalleryKt` {
    /**
     * The click handler receives the tapped image's index and only prints it.
     */
    internal val `lambda$703861617`: @Composable () -> Unit = {
        DealerImageGallery(
            images = listOf(
                "https://via.assets.so/img.jpg?w=400&h=300&bg=e5e7eb&f=png",
                "https://via.assets.so/img.jpg?w=500&h=300&bg=e5e7eb&f=png",
                "https://via.assets.so/img.jpg?w=300&h=300&bg=e5e7eb&f=png",
            ),
            onImageClick = { index ->
                println("Clicked image at index $index")
            },
        )
    }

    internal val `lambda$-951118423`: @Composable () -> Unit = {
        DealerImageGallery(
            images = listOf("https://via.assets.so/img.jpg?w=400&h=300&bg=e5e7eb&f=png"),
            onImageClick = { },
        )
    }
}
