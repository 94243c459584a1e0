package br.com.talrelix.talrelix.DAO;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Monta o texto CREATE TABLE de uma tabela. As ações de addFK são índices de ACOES: 4 é CASCADE,
 * de modo que apagar o pai leva junto as linhas filhas.
 */
public class TableBuilder {

    private static final String[] ACOES = {"NO ACTION", "RESTRICT", "SET NULL", "SET DEFAULT", "CASCADE"};

    private final String tabela;
    private final List<String> definicoes = new ArrayList<>();
    private final List<String> chaves = new ArrayList<>();

    public TableBuilder(String tabela) {
        this.tabela = tabela;
    }

    public void setPrimaryKey(String coluna, String tipo, boolean autoIncremento) {
        definicoes.add(0, coluna + " " + tipo + " PRIMARY KEY" + (autoIncremento ? " AUTOINCREMENT" : ""));
    }

    public void addColuna(String coluna, String tipo, boolean notNull) {
        definicoes.add(coluna + " " + tipo + (notNull ? " NOT NULL" : ""));
    }

    /**
     * Com tipo null a coluna já foi adicionada e só a chave estrangeira é acrescentada.
     */
    public void addFK(String coluna, String tipo, String tabelaReferencia, String colunaReferencia,
                      int onDelete, int onUpdate) {
        if (tipo != null) {
            addColuna(coluna, tipo, false);
        }
        chaves.add("FOREIGN KEY (" + coluna + ") REFERENCES " + tabelaReferencia + "(" + colunaReferencia
                + ") ON DELETE " + ACOES[onDelete] + " ON UPDATE " + ACOES[onUpdate]);
    }

    @Override
    public String toString() {
        List<String> partes = new ArrayList<>(definicoes);
        partes.addAll(chaves);
        return "CREATE TABLE " + tabela + " (" + TextUtils.join(", ", partes) + ");";
    }
}
