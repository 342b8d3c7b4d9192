package no.fenrivex.camera

import kotlinx.coroutines.Dispatchers
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.camera.utils.UploadImageQueryHandler
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The generic camera's view model, which takes the CameraMode of its deep link, and the image upload. */
val cameraModule = module {
    viewModel { (cameraMode: CameraMode) -> FinnCameraViewModel(cameraMode, androidContext()) }
    gwRetrofitService<ImageUploadService>()
    single { UploadImageQueryHandler(get(), androidContext(), get(), Dispatchers.IO) }
}
