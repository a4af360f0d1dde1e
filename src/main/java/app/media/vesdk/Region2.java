package app.media.vesdk;

public class Region2 {
    public Region2(int x, int y, int w, int h) {
    }
}
