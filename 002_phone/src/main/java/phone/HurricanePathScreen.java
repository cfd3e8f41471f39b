package phone;

/** The hurricane path screen (content type 27, loaded by name): a paged image. */
public final class HurricanePathScreen extends ImagePagerScreen {
}
