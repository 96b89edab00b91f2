// Stand-in for Brigadier's CommandDispatcher: matches a command's text against the registered trees and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Brigadier's register instead builds a node, merges it into the root by name and returns it.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public List<LiteralArgumentBuilder<S>> getRoots() {
        return roots;
    }

    /**
     * Parts are separated by one space; the first child that reads its part wins, and the command
     * of the node that ends the text runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> candidates = roots;

        while (true) {
            ArgumentBuilder<S, ?> node = match(candidates, reader, arguments);

            if (node == null) {
                break;
            }

            if (!reader.canRead()) {
                if (node.getCommand() == null) {
                    break;
                }

                return node.getCommand().run(new CommandContext<>(source, arguments));
            }

            reader.skip();
            candidates = node.getArguments();
        }

        throw new CommandSyntaxException("Unknown command: " + input);
    }

    private ArgumentBuilder<S, ?> match(
            List<? extends ArgumentBuilder<S, ?>> candidates,
            StringReader reader,
            Map<String, Object> arguments
    ) {
        // Takes the first child that parses, where Brigadier prefers a matching literal and ranks
        // every parse.
        for (ArgumentBuilder<S, ?> candidate : candidates) {
            int start = reader.getCursor();

            try {
                candidate.parse(reader, arguments);
                return candidate;
            } catch (CommandSyntaxException e) {
                reader.setCursor(start);
            }
        }

        return null;
    }
}
