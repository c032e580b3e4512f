package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The header of one file of a tar archive, as TSBTarFileHeaderLoadedEvent hands it on. Its users
 * need nothing of it but the type (the archive class that fills it is not part of the library).
 */
public class TElTarFileHeader extends TObject
{
}
