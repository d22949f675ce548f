/*
 * Persists objects as JSON text in app-private files and reads them back. saveObjectData turns the
 * object into a JSON string with fastjson, and the shared runnable Java-serializes that string
 * into the named file. readObjectData deserializes the string and parses it back into fastjson's
 * generic structures, while readJSONData returns the raw string. Each save first clears the file
 * by writing a serialized null. All writes go through one runnable whose parameters are replaced
 * on every call.
 */
package com.caldelix.uni.client.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.prinolix.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StateControl {
    Context mContext;
    private String tag = this.getClass().getSimpleName();
    WriteObjectToFile writer;
    /**
     * Writes below call worker.run() directly, so they execute on the calling thread, not on this
     * Thread.
     */
    Thread worker;
    public static String FILE_NAME_TRUST_SESSIONS="trust_sessions";
    public static String FILE_NAME_UNTRUST_SESSIONS="untrust_sessions";
    public StateControl(Context context) {
        mContext=context;
        writer=new WriteObjectToFile();
        worker = new Thread(writer);
    }


    /*
      **Save Object Data to  File
       */
    public void saveObjectData(Object object,String filename)
    {

        String json=object!=null?JSON.toJSON(object).toString():null;
        LogUtil.v(tag,"readObjectFromFile "+json);
        // Clearing first means that saving a null object leaves the file holding only a serialized
        // null, which readJSONData returns as null.
        clearObjectData(filename);

        if(object!=null) {
            writer.setParams(new WriteParams(json, filename));
            // Because run() is called directly, the write completes before this method returns.
            // setParams must come first, since the runnable reads whatever params was set last.
            worker.run();
        }

    }


    /*
    **read Object Data from  File
     */
    public Object readObjectData(String filename)
    {
        // Null when the file does not exist or reading fails. Otherwise it is fastjson's parse of
        // the stored text, for example a JSONObject for a saved bean, not an instance of the
        // original class.
        Object returnData=readObjectFromFile(filename);
        if(returnData==null)
            returnData=null;
        return returnData;

    }


    /*
    **read JSON String Data from  File
     */
    public String readJSONData(String filename)
    {
        String returnData=readJSONFromFile(filename);
        if(returnData==null)
            returnData=null;
        return returnData;

    }



    private static class WriteParams
    {
        Object object;
        String filename;
        public WriteParams(Object object, String filename)
        {
            this.object=object;
            this.filename=filename;
        }
        public Object getObject(){return object;}
        public String getFilename(){return filename;}
    }

    /**
     * Its params field is the only mutable state shared by saves and clears, and each call
     * overwrites it.
     */
    private class WriteObjectToFile implements Runnable
    {
        WriteParams params;
        public void setParams(WriteParams params)
        {
            this.params=params;
        }
        @Override
        public void run() {
            writeObjectToFile(params.getObject(),params.getFilename());
        }


        private boolean writeObjectToFile(Object object,String filename)
        {
            FileOutputStream fileOut=null;
            ObjectOutputStream objectOut=null;
            boolean issuccess=true;

            try {
                // MODE_PRIVATE without append replaces any previous contents of the file.
                fileOut = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
                objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeObject(object);
                fileOut.getFD().sync();

            } catch (IOException e) {
                issuccess=false;
                e.printStackTrace();
            } finally {
                if(objectOut!=null) {
                    try {
                        // Closing the object stream also closes the underlying file stream.
                        objectOut.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }

            return issuccess;
        }

    }


    /**
     * Opens the saved file as an object stream; the file stream is closed when the object stream
     * cannot be opened (an empty or corrupt file).
     */
    private ObjectInputStream openObjectInput(String filename) throws IOException
    {
        FileInputStream fileIn = mContext.getApplicationContext().openFileInput(filename);
        try {
            return new ObjectInputStream(fileIn);
        } catch (IOException e) {
            try {
                fileIn.close();
            } catch (IOException ignored) {
                // do nothing
            }
            throw e;
        }
    }

    private String readJSONFromFile(String filename)
    {

        ObjectInputStream objectIn = null;
        String returnObject = null;

        try {
            // A missing file raises FileNotFoundException, which is swallowed so the method simply
            // returns null.
            objectIn = openObjectInput(filename);
            // The file holds a String written by the runnable. A cleared file deserializes to null
            // here.
            returnObject = ( String) objectIn.readObject();
            LogUtil.v(tag,"readObjectFromFile "+returnObject);

        } catch (FileNotFoundException e) {


        } catch (IOException e) {
            e.printStackTrace();


        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } finally {
            if(objectIn != null) {
                try {
                    objectIn.close();
                }
                catch (IOException e) {
                    // do nothing
                }
            }
        }

        return returnObject;
    }

    private Object readObjectFromFile(String filename)
    {

        ObjectInputStream objectIn = null;
        Object returnObject = null;
        String base64 =null;
        try {
            objectIn = openObjectInput(filename);
            returnObject =  objectIn.readObject();
            base64 = (String) returnObject;
            LogUtil.v(tag,"readObjectFromFile "+base64);
            returnObject=JSON.parse(base64);

        } catch (FileNotFoundException e) {


        } catch (IOException e) {
            e.printStackTrace();


        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } finally {
            if(objectIn != null) {
                try {
                    objectIn.close();
                }
                catch (IOException e) {
                    // do nothing
                }
            }
        }

        return returnObject;
    }


    /**
     * Writes a serialized null instead of deleting the file. The file therefore still exists, and
     * a later read gets null without a FileNotFoundException.
     */
    public void clearObjectData(String filename)
    {
        writer.setParams(new WriteParams(null,filename));
        worker.run();
    }

}
