package com.zallador.num.deployer.impl;

import com.zallador.num.deployer.NumIACDLCreation;
import com.zallador.num.deployer.NumVersion;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.webmethods.deployer.common.acdl.AcdlConstants;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Command-line tool that creates ACDL files for UniversalMessaging assets
 */

public class NumAcdlCreation
{
	private static final String	FILE_SEPARATOR	= System.getProperty("file.separator");

	/**
	 * Generates ACDL and copies the physical assets next to it
	 */
	public static void main(String[] args) throws Exception
	{
		// Both paths come from system properties and are checked before -help. A missing property
		// therefore throws even when only usage was asked for.
		String destinationFolder = System.getProperty("build.output.dir");
		String inputFolders = System.getProperty("build.source.dir");
		if(destinationFolder == null){
			throw new IllegalArgumentException("Output directory path is not provided, "
					+ "provide the output directory path for build.output.dir in build.properties.");
		}
		if(inputFolders == null){
			throw new IllegalArgumentException("Source directory path is not provided, "
					+ "provide the source directory path for build.source.dir in build.properties.");
		}

		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-help"))
			{
				printUsageAndExit();
			}

		}
		
		// build.source.dir may list several folders separated by ';'. Empty tokens are skipped,
		// and entries that are not directories are ignored.
		StringTokenizer st = new StringTokenizer(inputFolders,";");
		
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			
			File inputFolder = new File(token);
			//this is NUM Specific
	        boolean isDir = inputFolder.isDirectory();
	        if (isDir) {
	        	// Processing is switched on only for folders whose absolute path ends with the
	        	// UniversalMessaging namespace name. This is a suffix match on the path string.
	        	if(inputFolder.getAbsolutePath().endsWith(AcdlConstants.SAGApplicationNs.UniversalMessaging.name())){
	        		processFiles(destinationFolder, inputFolder.listFiles(),true);
	        	}else{
		        	processFiles(destinationFolder, inputFolder.listFiles(),false);
		        }
		     }	        
		}
	}
	
	/**
	 * Walks fs recursively, and files are handled only when process is true. Each subdirectory
	 * decides process again from its own path, so a differently named folder nested under
	 * UniversalMessaging turns processing off.
	 */
	private static void processFiles(String destinationFolder, File[] fs, boolean process) 
			throws NumDeployerRuntimeException,Exception{
		
        for (int i = 0; i < fs.length; i++) {
        	if (!fs[i].isDirectory() && process) {
	                // source filename
	            String filename = fs[i].getName();
	            // destination filename and folder
	            String destFileFolder = destinationFolder + FILE_SEPARATOR + AcdlConstants.SAGApplicationNs.UniversalMessaging;
	            // Every processed file lands flat in the UniversalMessaging folder under the
	            // destination, whatever its source depth. Same-named files from different folders
	            // overwrite each other.
	            String destFile = destFileFolder + FILE_SEPARATOR + filename;
	            File dir = new File(destinationFolder + FILE_SEPARATOR + AcdlConstants.SAGApplicationNs.UniversalMessaging);
	            if(!dir.exists()){
	            	boolean createdDirs = new File(destinationFolder + FILE_SEPARATOR + AcdlConstants.SAGApplicationNs.UniversalMessaging).mkdirs();
	            	
	            	if(!createdDirs){
	            		throw new NumDeployerRuntimeException(NumResources.ACDL,NumResources.ERROR_FOLDER_CREATION_FAILED,destinationFolder + FILE_SEPARATOR + AcdlConstants.SAGApplicationNs.UniversalMessaging);
	            	}
	            }
	
	            // Only a trailing .xml is replaced, e.g. channels.xml gives channels.acdl.
	            String acdlFile = destFileFolder + FILE_SEPARATOR + filename.replaceAll("\\.xml$",".acdl");
	            NumIACDLCreation bac = new NumXmlToAcdlCreation(fs[i].getAbsolutePath(),acdlFile);
	            bac.setBuildNumber(NumVersion.getNumber());
	            bac.setBuildTimestamp(NumVersion.getDate());
	            bac.createNirvanaACDL();
	            
	            // The source file itself is copied next to its generated ACDL.
	            copyfile(fs[i].getAbsolutePath(),destFile);
	       }else if(fs[i].isDirectory()) {
	    	   if(fs[i].getAbsolutePath().endsWith(AcdlConstants.SAGApplicationNs.UniversalMessaging.name())){
	    		   processFiles(destinationFolder, fs[i].listFiles(),true);
	    	   }else{
	    		   processFiles(destinationFolder, fs[i].listFiles(),false);
	    	   }
	       }
        }
	}

    private static void copyfile(String srFile, String dtFile) throws Exception
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            File source = new File(srFile);
            File destination = new File(dtFile);

            if ( !destination.exists() )
            {
            	boolean fileCreated = destination.createNewFile();
            	if(!fileCreated){
            		throw new NumDeployerRuntimeException(NumResources.ACDL,NumResources.ERROR_FILE_NOT_CREATED,dtFile);
            	}
            }

            in = new FileInputStream(source);
            out = new FileOutputStream(destination);

            // A max of -1 means no limit. The 8K size argument is not used by pipe.
            pipe(in,out,8*1024,-1,true);
        }
        finally
        {
            if ( in != null ) { in.close(); }
            if ( out != null ) { out.close(); }
        }
    }

    /**
     * Pipes data from one stream to another, optionally limiting how much is transfered and optionally flushing the output as soon
     * as any available data is read.
     * 
     * @param is - stream from which data will be read
     * @param os - stream to which data will be written
     * @param bsize - not used; the buffer has a fixed size of 2048 bytes
     * @param max - ceiling on the amount that can be transfered
     * @param flush - <code>true</code> if the output should be flushed every time some amount of data has been read
     * @throws IOException if an I/O error occurs
     */
    private static void pipe(InputStream is, OutputStream os, int bsize, int max, boolean flush)
      throws IOException
    {
      byte[] tempIn = new byte[2048];
      int len = 0;
      int tot = 0;
      
	  // Loops until read returns -1, and an EOFException is treated the same way.
	  while (len != -1) {
		try {
			// read from the is (input) stream
			len = is.read(tempIn);
		} catch (EOFException e) {
			len = -1;
		}
		// if we got data...
		if (len > 0) {
			tot += len; // add to the total
			os.write(tempIn, 0, len); // write to the output stream
			if (flush) {
				os.flush(); // flush to the output stream
			}

			// The limit is checked after writing, so up to one 2048-byte buffer beyond max can be
			// written.
			if ((max > 0) && (tot > max)) {
				break;
			}
		}
	  }
    }
    
    private static void printUsageAndExit() 
    { 
        System.err.println("usage: -build.output.dir [path to output directory where the composite will be generated] " +
                "-build.source.dir [path to source directory which contains the binaries]");
        System.err.println("Source directory will be recursively processed and only files placed under " +
        		"directory UniversalMessaging will be processed.");
        // Exits with status 1 even when usage was asked for.
        System.exit(1);
  }

}
