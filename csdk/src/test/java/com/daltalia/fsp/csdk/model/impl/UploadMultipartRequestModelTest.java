/*
 * Checks that UploadMultipartRequestModel's toString, hashCode and equals cope with unset (null)
 * sizes and tell models apart by their sizes.
 */
package com.daltalia.fsp.csdk.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UploadMultipartRequestModelTest {

    @Test
    public void modelWithoutSizesPrintsAndCompares() {
        UploadMultipartRequestModel unsized = new UploadMultipartRequestModel();
        // With neither size set, both print as null, and the whole string serves as the failure
        // message.
        assertTrue(unsized.toString(), unsized.toString().contains("fileSize=null, partSize=null"));
        assertEquals(unsized.hashCode(), new UploadMultipartRequestModel().hashCode());
        assertEquals(unsized, new UploadMultipartRequestModel());

        assertEquals(part(1048576), part(1048576));
        assertNotEquals(part(1048576), part(1000));
        // A model with sizes never equals one whose sizes are null.
        assertNotEquals(unsized, part(1000));
    }

    /**
     * Sets the file size and the part size to the same value, so two calls with equal sizes must
     * give equal models.
     */
    private static UploadMultipartRequestModel part(long size) {
        UploadMultipartRequestModel model = new UploadMultipartRequestModel();
        model.setFileSize(size);
        model.setPartSize(size);
        return model;
    }
}
