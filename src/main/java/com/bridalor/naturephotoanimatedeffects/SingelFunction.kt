/*
 * Lists media files saved in folders on external storage. DounloadVideos turns the names of
 * non-empty .mp4 files of the form "<text> $ <id>.mp4" into {"Id": id} objects. DounloadVideosName
 * returns the .gif files of another folder, sorted by last-modified time.
 */
package com.bridalor.naturephotoanimatedeffects

import android.os.Environment

import java.io.File
import java.io.FileFilter
import java.util.ArrayList
import java.util.Arrays

import org.apache.commons.io.comparator.LastModifiedFileComparator
import org.apache.commons.io.filefilter.FileFileFilter
import org.json.JSONArray
import org.json.JSONObject

class SingelFunction()  {
      internal var m_id: Long?=null
      var mainJson:JSONArray?= null
      var set1:Int=0;

     fun DounloadVideos(): JSONArray {

         var jsonarray = JSONArray();

         val path = Environment.getExternalStorageDirectory().toString()
         val dir = File("$path/Vidster/")
         var videos = ArrayList<File>();
         val files = dir.listFiles()

           // A missing or unreadable folder makes listFiles return null, and the method then
           // returns an empty array.
           if (!(files == null))
            for (file in files)

                // Exclude blank media
                if (file.length() > 0L && file.extension == "mp4") {
                    videos.add(file);
                    var jsonvalue=JSONObject();
                    // For example, "clip $ 42.mp4" splits into "clip" and "42.mp4", which gives Id
                    // "42". A name without " $ " is added to videos but produces no JSON entry.
                    var parts= file.name.split(" $ ");


                    if (parts.size>1){
                        var id = parts[1].replace(".mp4", "");
                        jsonvalue.put("Id", id);
                        jsonarray.put(jsonvalue)

                    }

                }

        return jsonarray
    }

   fun DounloadVideosName(): ArrayList<File> {


        val path = Environment.getExternalStorageDirectory().toString()
        val dir = File("$path/Nature Gif/")
        var gifs = ArrayList<File>();

        if(dir.exists()) {

            // This filter keeps only plain files, so subfolders are dropped before sorting.
            val files = dir.listFiles(FileFileFilter.FILE as FileFilter)

            if (!(files == null)) {
                // The comparator sorts in ascending order, so the oldest GIF comes first and the
                // newest comes last.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                for (file in files) {
                    if (file.name.endsWith(".gif")) {
                        gifs.add(file);

                    }

                }
            }
        }
        return gifs
    }

}
