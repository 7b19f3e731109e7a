/*
 * Registers the single DRM extension FL with Constants under id 51, which is both the first and
 * last id of this group.
 */
package com.daltalia.fsp.common.mimetype.drm;

import com.daltalia.fsp.common.mimetype.Constants;

public class DrmConstants {
	public static final int FIRST_DRM_FILE_TYPE = 51;
	
	public static final int FILE_TYPE_FL = 51;
	 
    public static final int LAST_DRM_FILE_TYPE = 51;
    
    public static void initDrmMap(){
        Constants.addFileType("FL", FILE_TYPE_FL, "application/x-android-drm-fl");
    }
}
