package unnamed;

/** What the photo picker is asked to show. */
public final class VisualMediaRequest {
    private final PickVisualMediaContract.MediaType mediaType;

    public VisualMediaRequest(PickVisualMediaContract.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public PickVisualMediaContract.MediaType getMediaType() {
        return mediaType;
    }
}
