/*
 * Integer error codes 1 to 4 for corrupted TAR header size, header, UStar size and checksum.
 */
package ObnoRix.Base;

public final class SBTarEntities
{
  public static int TAR_ERROR_HEADERSIZE_CORRUPTED = 1;
  public static int TAR_ERROR_HEADER_CORRUPTED = 2;
  public static int TAR_ERROR_USTARSIZE_CORRUPTED = 3;
  public static int TAR_ERROR_CHECKSUM_CORRUPTED = 4;
}
