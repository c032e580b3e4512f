/*
 * Plain record that describes one charset: its name, aliases, category and description, the
 * TPlCharset subclass that implements it, and a TCharsetCreateProc. Each value is read and written
 * through a matching getter and setter with no checks.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TPlCharsetInfo extends TObject
{
    public String getAliases(){
        return fAliases;
    }
    public void setAliases(String value){
        fAliases = value;
    }
    public String getCategory(){
        return fCategory;
    }
    public void setCategory(String value){
        fCategory = value;
    }
    public TCharsetCreateProc getCreateProc(){
        return fCreateProc;
    }
    public void setCreateProc(TCharsetCreateProc value){
        fCreateProc = value;
    }
    public String getDescription(){
        return fDescription;
    }
    public void setDescription(String value){
        fDescription = value;
    }
    /**
     * Returns a raw Class, although setHandle only accepts TPlCharset subclasses.
     */
    public Class getHandle(){
        return fHandle;
    }
    public void setHandle(Class<? extends TPlCharset> value){
        fHandle = value;
    }
    public String getName(){
        return fName;
    }
    public void setName(String value){
        fName = value;
    }
    /**
     * All fields stay null until set.
     */
    String fName;
    String fAliases;
    String fCategory;
    String fDescription;
    Class<? extends TPlCharset> fHandle;
    TCharsetCreateProc fCreateProc;

    public static void fpc_init_typed_consts_helper()
    {
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
