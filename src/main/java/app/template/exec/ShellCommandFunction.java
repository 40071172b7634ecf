/*
 * Runs the first template argument as an operating-system command and returns everything the
 * command writes to standard output as one string. The command is started with Runtime.exec, and
 * its error stream is read and discarded on a separate thread while the calling thread copies
 * standard output in chunks. The result is returned once standard output reaches end of stream,
 * without checking the exit code. I/O failures are rethrown as TemplateException carrying only the
 * message.
 */
package app.template.exec;

import app.template.TemplateException;
import app.template.TemplateFunction;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Will execute a shell command and return its standard output. USE WISELY!
 *
 */
public class ShellCommandFunction implements TemplateFunction
{

    /**
     * Size in chars of each read from standard output; it sets the copy step, not a limit on how
     * much output is kept.
     */
    private static final int BUFFER_SIZE = 1024;

    @Override
    public Object execute(List args) throws TemplateException
    {
        StringBuffer res = new StringBuffer();

        // Only the first argument is used, and it is cast to String, so a non-String value fails
        // with ClassCastException; any further arguments are ignored.
        if (args.size() < 1)
            throw new TemplateException("Need an argument to execute");

        String command = (String) args.get(0);

        try
        {
            // Runtime.exec(String) splits the command on whitespace and does not apply shell
            // quoting or expansion.
            Process p = Runtime.getRuntime().exec(command);

            // stdErr is read away on its own thread, so a full error pipe cannot stop the command
            final InputStream stdErr = p.getErrorStream();
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        while (stdErr.read() >= 0) {
                        }
                        stdErr.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }.start();

            InputStream stdOut = p.getInputStream();
            try
            {
                // Output is decoded with the platform default charset.
                Reader r = new InputStreamReader(stdOut);
                char[] buffer = new char[BUFFER_SIZE];
                int read = r.read(buffer);
                // read returns -1 at end of stream, which ends the loop; a zero return would also
                // end it.
                while(read > 0) {
                    res.append(buffer, 0, read);
                    read = r.read(buffer);
                }
                //ignore stdErr
            }
            finally
            {
                stdOut.close();
            }
        }
        catch (IOException e)
        {
            // The original exception's stack trace is not carried into the TemplateException.
            throw new TemplateException(e.getMessage());
        }
        return res.toString();
    }
}
