package library;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Full data object for an item in a combo box.
 * <p>
 * The image pathname is optional.  If a pathname is provided, you must specify the path relative to
 * the application JAR file.  The <code>getResource</code> call looks for the file in the same
 * JAR file that this class is stored.
 **/

public class MyComboBoxItemData {
    protected String _strName = null; 
    protected Object _data = null; 
    protected URL _url = null;


    public MyComboBoxItemData(String strName, Object data) {
        this(strName, data, null);
    }


    public MyComboBoxItemData(String strName, Object data, String strImageFilename) {
        _strName = strName;
        _data = data;

        if (strImageFilename == null) {
            MyLogger.get().fine("No image specified for "+_strName); 
        } else {
            // The name resolves against this class's package unless it starts with "/", so it must
            // match the JAR layout. If nothing is found, _url stays null and the item has no
            // image.
            _url = MyComboBoxItemData.class.getResource(strImageFilename);
            if (_url == null) {
                MyLogger.get().severe("Unable to load image "+ strImageFilename);
            }
        }
    }


    public String toString() {
        return _strName;
    }


    public Object getData() {
        return _data;
    }


    /**
     * Builds a new icon on every call and returns null when no image was found. The item name
     * becomes the icon's description.
     */
    public ImageIcon getImage() {
        if (_url == null) {
            return null;
        }

        ImageIcon img = new ImageIcon(_url);
        if (img == null) {
            MyLogger.get().severe("Unable to load image "+ _url);
            _url = null;
            return null;
        }

        img.setDescription(_strName);
        return img;
    }

}
