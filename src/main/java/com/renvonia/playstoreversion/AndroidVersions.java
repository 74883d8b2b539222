/*
 * Shows the list of Android versions with their release dates, and above it the device's release
 * string plus the name of the matching SDK level constant. onCreate hands the name array to the
 * adapter, then scans every public field of Build.VERSION_CODES by reflection and appends each
 * field name whose int value equals Build.VERSION.SDK_INT.
 */
package com.renvonia.playstoreversion;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

public class AndroidVersions extends AppCompatActivity {
    TextView androidversionTV;
    /**
     * Passed to the adapter as row names; its order must match the adapter's release date array.
     */
    String [] androidversionnameArray ={"1.1","1.5 Cupcake","1.6 Donut","2.0 Codenamed Eclair","2.2 Froyo","2.3/2.3.7 Gingerbread","3.0/3.2 Honeycomb","4.0 Ice Cream Sandwich","4.1 Jelly Bean","4.4 Kitkat","5.0/5.1 Lollipop","6.0 Marshmallow","7.0 Nougat","8.0 Oreo"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_versions);
        androidversionTV=findViewById(R.id.version_tv);
        AndroidVersionListAdapter adapter = new AndroidVersionListAdapter(this,androidversionnameArray);
        ListView listView = findViewById(R.id.mobile_list);
        listView.setAdapter(adapter);
        String codename = "UNKNOWN";
        String fieldName = null;


        StringBuilder strBuild = new StringBuilder();
        strBuild.append("android : ").append(Build.VERSION.RELEASE);
        int fieldValue;
        // Append the VERSION_CODES constant name matching the running SDK level
        for (Field fld : Build.VERSION_CODES.class.getFields()) {
            // Reset on each pass so that a field that cannot be read keeps -1, which no SDK level
            // equals, instead of the previous field's value.
            fieldValue= -1;
            fieldName = fld.getName();

            try {
                // The fields are static, so getInt ignores the object passed in and reads the
                // class value.
                fieldValue = fld.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // On a device with SDK_INT 26 the field O matches, giving for example "android : 8.0.0
            // : O"; every field with that value is appended, each after its own " : ".
            if (fieldValue == Build.VERSION.SDK_INT) {
                codename = fieldName;
                strBuild.append(" : ").append(codename);
            }


        }
        androidversionTV.setText(strBuild.toString());
    }
}
