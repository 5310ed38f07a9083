package unnamed;

/**
 * Takes the audio of a named stream: open before the first chunk, then each chunk, the last call
 * with last set (and then the chunk may be null).
 */
interface AudioWriter {
   void open(String name) throws Exception;

   void write(String name, EnergyChunk chunk, boolean last) throws Exception;
}
