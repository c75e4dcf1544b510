package unnamed;

/**
 * Listener the trimmer is given; the trim itself is started by the screen's Done button.
 */
public interface OnTrimVideoListener {
}
