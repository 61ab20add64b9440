package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.Request;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader.ImageContainer;

import java.util.LinkedList;

/**
 * Shares one network request among all ImageContainers asking for the same image; it lives until
 * the last container detaches.
 */
class BatchedImageRequest {
    final ImageLoader loader;
    /** The request being tracked */
    private final Request<?> request;

    /** The result of the request being tracked by this item */
    Bitmap bitmap;
    private VolleyError error;

    /** List of all of the active ImageContainers that are interested in the request */
    final LinkedList<ImageContainer> containers;

    /**
     * Constructs a new BatchedImageRequest object
     * @param request The request being tracked
     * @param container The ImageContainer of the person who initiated the request.
     */
    public BatchedImageRequest(final ImageLoader loader, final Request<?> request,
                               final ImageContainer container) {
        this.loader = loader;
        containers = new LinkedList<ImageContainer>();
        this.request = request;
        // The initiating container is always first in the list.
        containers.add(container);
    }

    /**
     * Sets the error of this batched request.
     */
    public void setError(final VolleyError error) {
        this.error = error;
    }

    /**
     * Gets the error of this batched request.
     */
    public VolleyError getError() {
        return error;
    }

    /**
     * Adds another ImageContainer to the list of those interested in the results of
     * the request.
     */
    public void addContainer(ImageContainer pContainer) {
        // Duplicates are not checked; a container added twice must be removed twice before the
        // request is cancelled.
        containers.add(pContainer);
    }

    /**
     * Detatches the bitmap container from the request and cancels the request if no one is left
     * listening.
     * @param container The container to remove from the list
     * @return True if the request was canceled, false otherwise.
     */
    public boolean removeContainerAndCancelIfNecessary(ImageContainer container) {
        // Removes only the first matching entry; removing a container not in the list leaves the
        // size unchanged.
        containers.remove(container);

        // The request is cancelled only when no container is left listening.
        if (containers.size() == 0) {
            request.cancel();
            return true;
        }

        return false;
    }
}
