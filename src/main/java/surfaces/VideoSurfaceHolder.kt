package surfaces

import android.graphics.SurfaceTexture
import android.view.Surface
import playback.VideoListenerHolder

/** The surface the players render video to. */
class VideoSurfaceHolder {
    var surfaceTexture: SurfaceTexture? = null
    /**
     * Built on surfaceTexture. Releasing clears both, and a new texture invalidates the old
     * surface.
     */
    var surface: Surface? = null
    val listeners = ArrayList<VideoListenerHolder>()
}
