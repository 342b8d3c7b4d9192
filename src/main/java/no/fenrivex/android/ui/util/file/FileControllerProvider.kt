/*
 * Lets an activity expose its single FileController to getFileController.
 */
package no.fenrivex.android.ui.util.file

interface FileControllerProvider {
    val fileController: FileController
}
