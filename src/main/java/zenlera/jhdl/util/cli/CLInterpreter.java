package zenlera.jhdl.util.cli;

import java.io.Writer;

/**
 * A command-line interpreter, handed in by the program that uses the simulation controls.
 */
public interface CLInterpreter {

    /**
     * Runs one typed line.
     */
    public void interpret(String line);

    /**
     * Sends what the interpreter prints to out, e.g. a CLInterpreterPanel's text.
     */
    public void setOutput(Writer out);
}
