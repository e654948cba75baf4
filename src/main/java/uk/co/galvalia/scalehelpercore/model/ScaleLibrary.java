/*
 * Loads, at construction, every syllabus asset in the "xml" asset folder whose file name starts
 * with "sylb_", using Syllabus.loadFromAssets. Null results are skipped. getScales returns the
 * same list object the constructor filled.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScaleLibrary {
    
    private List scales;
    
    public ScaleLibrary(final Context context) {

        scales = new ArrayList();

        AssetManager assets = context.getAssets();
                    
        try {
            for (String filename : assets.list("xml")) {                
                if (filename.startsWith("sylb_")) {   
                    // The asset path is the folder name joined to the file name with the platform
                    // file separator.
                    Syllabus syllabus = Syllabus.loadFromAssets(context, "xml" + File.separator + filename);
                    if (syllabus != null) {
                        scales.add(syllabus);
                    }
                }
            }
            
        } catch (Exception e) {
            // Any exception ends the scan early. The syllabi added before the failure stay in the
            // list, and the message and each stack frame are logged under the "Shop" tag.
            Log.e("Shop", String.valueOf(e.getMessage()));
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (int i = 0; i < stackTrace.length; i++) {
                Log.e("Shop", stackTrace[i].toString());
            }
        }
    }

    public List<Syllabus> getScales() {
        return scales;
    }   
}
