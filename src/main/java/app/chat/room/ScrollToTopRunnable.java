/*
 * Moves the selfie gallery back to its first page by calling onPageChanged with 0 when run.
 */
package app.chat.room;

public final class ScrollToTopRunnable implements Runnable {
  public final SelfieGalleryFragment fragment;

  public ScrollToTopRunnable(final SelfieGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.onPageChanged(0);
  }
}
