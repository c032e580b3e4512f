/*
 * Holds one file-system entry's metadata: name, full name, owner, size, file type, attributes,
 * access mode and three timestamps. Callers fill it through the setters or copy it from another
 * entry with assign. Destroy releases the three string fields before calling the base destructor.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElVFSEntryInformation extends TObject {
   protected int FAccessMode;
   protected int FAttributes;
   protected Date FDateAccessed;
   protected Date FDateCreated;
   protected Date FDateModified;
   protected TSBFileType FFileType;
   protected String FName;
   protected String FFullName;
   protected String FOwnerName;
   protected long FSize;

   static {
      fpc_init_typed_consts_helper();
   }

   /**
    * Each string goes through a one-element holder so that SBUtils.releaseString can replace it;
    * the result is written back to the field.
    */
   public void Destroy() {
      String[] cell = new String[1];
      system.fpc_initialize_array_unicodestring(cell, 0);
	  cell[0] =this.FName;
      SBUtils.releaseString(cell);
	  this.FName = cell[0];
      cell = new String[1];
      system.fpc_initialize_array_unicodestring(cell, 0);
	  cell[0] =this.FFullName;
      SBUtils.releaseString(cell);
	  this.FFullName = cell[0];
      cell = new String[1];
      system.fpc_initialize_array_unicodestring(cell, 0);
	  cell[0] = this.FOwnerName;
      SBUtils.releaseString(cell);
	  this.FOwnerName = cell[0];
      super.Destroy();
   }

   /**
    * Copies all ten values from Source. The Date fields copy references, so both entries share the
    * same Date objects.
    */
   public final void assign(TElVFSEntryInformation Source) {
      this.FAccessMode = Source.getAccessMode();
      this.FAttributes = Source.getAttributes();
      this.FDateAccessed = Source.getDateAccessed();
      this.FDateCreated = Source.getDateCreated();
      this.FDateModified = Source.getDateModified();
      this.FFileType = Source.getFileType();
      this.FName = Source.getName();
      this.FFullName = Source.getFullName();
      // Of the ten values, only the owner name goes through its setter; the others are assigned to
      // the fields directly.
      this.setOwnerName(Source.getOwnerName());
      this.FSize = Source.getSize();
   }

   public int getAccessMode() {
      int result = 0;
      result = this.FAccessMode;
      return result;
   }

   public void setAccessMode(int value) {
      this.FAccessMode = value;
   }

   public int getAttributes() {
      int result = 0;
      result = this.FAttributes;
      return result;
   }

   public void setAttributes(int value) {
      this.FAttributes = value;
   }

   public Date getDateAccessed() {
      Date result = null;
      result = this.FDateAccessed;
      return result;
   }

   public void setDateAccessed(Date value) {
      this.FDateAccessed = value;
   }

   public Date getDateCreated() {
      Date result = null;
      result = this.FDateCreated;
      return result;
   }

   public void setDateCreated(Date value) {
      this.FDateCreated = value;
   }

   public Date getDateModified() {
      Date result = null;
      result = this.FDateModified;
      return result;
   }

   public void setDateModified(Date value) {
      this.FDateModified = value;
   }

   public TSBFileType getFileType() {
      TSBFileType result = TSBFileType.sftUnknown;
      result = this.FFileType;
      return result;
   }

   public void setFileType(TSBFileType value) {
      this.FFileType = value;
   }

   public String getName() {
      String result = "";
      result = this.FName;
      return result;
   }

   public void setName(String value) {
      this.FName = value;
   }

   public String getFullName() {
      String result = "";
      result = this.FFullName;
      return result;
   }

   public void setFullName(String value) {
      this.FFullName = value;
   }

   public String getOwnerName() {
      String result = "";
      result = this.FOwnerName;
      return result;
   }

   public void setOwnerName(String value) {
      this.FOwnerName = value;
   }

   public long getSize() {
      long result = 0L;
      result = this.FSize;
      return result;
   }

   public void setSize(long value) {
      this.FSize = value;
   }

   /**
    * The constructor sets nothing; fields keep Java defaults until assigned.
    */
   public TElVFSEntryInformation() {
      TElVFSEntryInformation info = this;
   }

   public static void fpc_init_typed_consts_helper() {
   }
}
