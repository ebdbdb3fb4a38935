/*
 * Cached data kept as JSON in the app-private file horoskop.json: getData reads and parses it with
 * Gson, and saveData serializes the whole object back, replacing the file.
 */
package elet.mojosudsk;

import android.content.Context;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class HoroskopData {
    boolean valid = false;
    int today = 0;
    String data[][];
	
    public static HoroskopData getData(Context app) {
    	HoroskopData data = null;
		try (FileInputStream fis = app.openFileInput("horoskop.json")) {
			Gson gson = new Gson();
			data = gson.fromJson(new InputStreamReader(fis), HoroskopData.class);
		  } catch (Exception e) {
		      e.printStackTrace();
		      data = null;
		  }

        // Null whenever opening, reading or parsing the file throws.
        return data;
    }
    
    public void saveData(Context context) {
    	
		try (FileOutputStream fos = context.openFileOutput("horoskop.json", Context.MODE_PRIVATE)) {
			Gson gson = new Gson();
			String data = gson.toJson(this);

			fos.write(data.getBytes());
        	
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
}
