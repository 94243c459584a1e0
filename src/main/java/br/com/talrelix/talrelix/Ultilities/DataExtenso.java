package br.com.talrelix.talrelix.Ultilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Datas por extenso em português, como "17 de dezembro de 2026".
 */
public class DataExtenso {

    public static String getDataPorExtenso(Date data) {
        return new SimpleDateFormat("d 'de' MMMM 'de' yyyy", new Locale("pt", "BR")).format(data);
    }
}
