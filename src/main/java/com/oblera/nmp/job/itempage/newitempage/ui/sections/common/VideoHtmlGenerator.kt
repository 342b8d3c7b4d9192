/*
 * Builds a complete HTML page for a WebView that plays one embedded video. The video sits in an
 * iframe that fills the viewport on a black background. The viewport meta tag turns off zooming,
 * and overflow is hidden so the page never scrolls.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

object VideoHtmlGenerator {

    /**
     * embedUrl is placed into the iframe src attribute as it is, with no escaping. trimIndent
     * strips the common leading indentation from the template.
     */
    fun createEmbedHtml(embedUrl: String): String {
        return """
        <!DOCTYPE html>
            <html>
               <head>
                  <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no"/>
                  <meta charset="UTF-8">
                  <style>
                     html,body{margin:0;padding:0;background:#000;height:100%;overflow:hidden}
                     .video{position:relative;width:100%;height:100%;background:#000}
                     iframe{position:absolute;inset:0;width:100%;height:100%;border:0;background:#000}
                  </style>
               </head>
               <body>
                  <div class="video-container">
                     <iframe
                        id="youtubePlayer"
                        src="$embedUrl"
                        allow="autoplay; fullscreen; picture-in-picture; encrypted-media; disablekb"
                        allowfullscreen
                        frameborder="0">
                     </iframe>
                  </div>
               </body>
            </html>
        """.trimIndent()
    }
}
